package com.welravia.surfingscene.response;

import com.welravia.surfingscene.entity.GlobalEyeEntity;

/**
 * A camera platform reply: returnCode "1" means ok; geye is the camera point asked for.
 */
public class BaseResponse {

	private String returnCode;

	private GlobalEyeEntity geye;

	public String getReturnCode() {
		return returnCode;
	}

	public GlobalEyeEntity getGeye() {
		return geye;
	}
}
