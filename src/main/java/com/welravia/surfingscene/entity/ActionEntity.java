/*
 * Serializable bean for one activity: its id, type code, name, image and thumbnail addresses,
 * intro, content object, camera mode flag, region ids and the cameras shown under it. Getters and
 * setters only read and write the fields, with no checks or copying, so a list passed to setGeyes
 * is kept by reference and later changes by the caller show through.
 */
package com.welravia.surfingscene.entity;

import java.io.Serializable;
import java.util.List;

public class ActionEntity implements Serializable {
	/**
	 * Display labels for the table and its columns; the sort label says smaller values come first,
	 * and the area label says city ids are joined with ASCII commas, with 100000 meaning all
	 * cities.
	 */
	public static final String TABLE_ALIAS = "活动";
	public static final String ALIAS_ACTION_ID = "actionId";
	public static final String ALIAS_ACTION_NAME ="活动名称";
	public static final String ALIAS_START_TIME = "开始时间";
	public static final String ALIAS_END_TIME = "结束时间";
	public static final String ALIAS_IMG_URL = "图片URL";
	public static final String ALIAS_INTRO = "简介";
	public static final String ALIAS_ADD_TIME = "添加时间";
	public static final String ALIAS_ORDER_NUM = "排序值(小到大)";
	public static final String ALIAS_SINGLE_FLAG = "是否单个摄像头，1:单个，0：多个";
	public static final String ALIAS_AREA_CODES = "推荐城市ID,用英文逗号,隔开，全部用100000";
	/**
	 * Status label codes: 0 normal, 1 deleted, 2 hidden.
	 */
	public static final String ALIAS_STATUS = "状态标识，0：正常，1：删除，2:不可见";
	/**
	 * 活动ID
	 */
	private Long actionId;
	
	/**
	 * Held as a Long here, while CityList and LandscapeList take typeCode as a String, so a value
	 * read from this field must be turned into a String, e.g. with String.valueOf, before it is
	 * passed to them.
	 */
	private Long typeCode;
	
	/**
	 * 活动名称
	 */
	private String actionName;
	
	
	
	/**
	 * 图片地址
	 */
	private String imgUrl;
	/**
	 * 缩略图地址
	 */
	private String thumUrl;
	
	/**
	 * 简介
	 */
	private String intro;
	
	private ActionContentEntity actionContent;
	
	/**
	 * 是否单个摄像头，1:单个，0：多个
	 */
	private Integer singleFlag;
	
	
	private String provinceId;
	
	private String cityId;
	
	private String countryId;
	
	public List<GlobalEyeEntity> getGeyes() {
		return geyes;
	}

	public void setGeyes(List<GlobalEyeEntity> geyes) {
		this.geyes = geyes;
	}

	/**
	 * Cameras of this activity, null until set; each GlobalEyeEntity also carries an actionId that
	 * can point back to this activity.
	 */
	private List<GlobalEyeEntity> geyes;

	public Long getActionId() {
		return actionId;
	}

	public void setActionId(Long actionId) {
		this.actionId = actionId;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getThumUrl() {
		return thumUrl;
	}

	public void setThumUrl(String thumUrl) {
		this.thumUrl = thumUrl;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public ActionContentEntity getActionContent() {
		return actionContent;
	}

	public void setActionContent(ActionContentEntity actionContent) {
		this.actionContent = actionContent;
	}

	public Integer getSingleFlag() {
		return singleFlag;
	}

	public void setSingleFlag(Integer singleFlag) {
		this.singleFlag = singleFlag;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public Long getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(Long typeCode) {
		this.typeCode = typeCode;
	}

}
