/*
 * One custom tour entry: a picture address, a title and the path of its detail page, with
 * read-only accessors.
 */
package com.ralviria.maszhly.bean.common;

/**
 * @description：定制游结果CustomResultInfo, one row of the custom tour list, read by Gson
 * @ClassName: CustomResultInfo
 * 
 */
public class CustomResultInfo {

	private String url;//图片地址
	private String title;
	private String filePath;//详情页地址

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getFilePath() {
		return filePath;
	}
}
