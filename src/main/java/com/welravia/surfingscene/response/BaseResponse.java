/*
 * Gson fills these fields from the reply's JSON, and any field the reply omits stays null. The
 * empty reply BaseAsyTask hands over after a failure has every field null, so its return code is
 * null rather than "1".
 */
package com.welravia.surfingscene.response;

import com.welravia.surfingscene.entity.ActionEntity;
import com.welravia.surfingscene.entity.CityEntity;
import com.welravia.surfingscene.entity.GlobalEyeEntity;

import java.util.List;

/**
 * A camera platform reply: returnCode "1" means ok; geye is the camera point asked for; citys, actions
 * and geyes are the lists the city, action and camera calls fetch.
 */
public class BaseResponse {

	private String returnCode;

	private GlobalEyeEntity geye;

	private List<CityEntity> citys;

	private List<ActionEntity> actions;

	private List<GlobalEyeEntity> geyes;

	public String getReturnCode() {
		return returnCode;
	}

	public GlobalEyeEntity getGeye() {
		return geye;
	}

	public List<CityEntity> getCitys() {
		return citys;
	}

	public List<ActionEntity> getActions() {
		return actions;
	}

	public List<GlobalEyeEntity> getGeyes() {
		return geyes;
	}
}
