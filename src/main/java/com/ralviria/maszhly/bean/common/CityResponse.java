/*
 * Holds one city name; CityXmlPraser fills it through the setter, and ChooseCitys lists it by
 * name.
 */
package com.ralviria.maszhly.bean.common;

/**
 * @description：城市CityResponse, one city of the bundled city list
 * @ClassName: CityResponse
 * 
 */
public class CityResponse {

	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
