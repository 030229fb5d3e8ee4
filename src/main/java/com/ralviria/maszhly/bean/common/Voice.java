/*
 * An audio attachment reference. The id can be set but is not read here, so only the path is used.
 */
package com.ralviria.maszhly.bean.common;

import java.io.Serializable;

/**
 * @description：语音Voice, an attachment's id and its path on the server
 * @ClassName: Voice
 * 
 */
public class Voice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
