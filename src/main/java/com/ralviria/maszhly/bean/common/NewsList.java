/*
 * A news item with its id, title, detail page address, date, summary and pictures, each reachable
 * through a getter and setter.
 */
package com.ralviria.maszhly.bean.common;

import java.util.List;

/**
 * @description：资讯NewsList, one news item of a news class
 * @ClassName: NewsList
 * 
 */
public class NewsList {

	private String id;
	private String informationName;//标题
	private String detail;//详情页地址
	private String date;//发布日期
	private String desc;//摘要
	/**
	 * NewsListAdapter uses only the first picture. A null or empty list, or a first entry with no
	 * address, makes it show nopic.
	 */
	private List<Pic> pics;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInformationName() {
		return informationName;
	}

	public void setInformationName(String informationName) {
		this.informationName = informationName;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<Pic> getPics() {
		return pics;
	}

	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}
}
