/*
 * Holds the image address of one top advertisement.
 */
package com.ralviria.maszhly.bean.common;

/**
 * @description：首页顶部广告TopAdvertisementInfo
 * @ClassName: TopAdvertisementInfo
 * 
 */
public class TopAdvertisementInfo {

	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
