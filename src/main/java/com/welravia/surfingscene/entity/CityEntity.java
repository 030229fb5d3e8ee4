/*
 * Carries a city's id and name with its province's id and name. It has no setters, so it is filled
 * reflectively, as Gson does, and a field the reply omits stays null.
 */
package com.welravia.surfingscene.entity;

import java.io.Serializable;

/**
 * A city of the camera platform with its province, as the city list calls deliver it.
 */
public class CityEntity extends ObjectEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String provinceId;

	private String provinceName;

	private String cityId;

	private String cityName;

	public String getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}
}
