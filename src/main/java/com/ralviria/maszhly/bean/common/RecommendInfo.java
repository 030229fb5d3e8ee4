/*
 * A recommended route: id, name, detail page address, area id, type list and one picture. As a
 * Serializable, it can travel whole inside an Intent extra. Apart from the id, which has only a
 * setter, every field has a getter and setter.
 */
package com.ralviria.maszhly.bean.common;

import com.ralviria.maszhly.bean.db.recommendline.LineType;

import java.io.Serializable;
import java.util.List;

/**
 * @description：推荐线路RecommendInfo, passed whole to RecommendDetailActivity as the "line" extra
 * @ClassName: RecommendInfo
 * 
 */
public class RecommendInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String subject;//线路名称
	private String webUrl;//详情页地址
	private String areaId;
	/**
	 * The route's types, as LineType rows from the recommendline tables.
	 */
	private List<LineType> recommendType;
	/**
	 * A single picture, unlike the picture lists of the other beans.
	 */
	private Pic pic;

	public void setId(String id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public List<LineType> getRecommendType() {
		return recommendType;
	}

	public void setRecommendType(List<LineType> recommendType) {
		this.recommendType = recommendType;
	}

	public Pic getPic() {
		return pic;
	}

	public void setPic(Pic pic) {
		this.pic = pic;
	}
}
