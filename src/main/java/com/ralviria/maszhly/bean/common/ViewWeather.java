/*
 * One day's weather for a city: name, date, temperature and description, all stored as text with a
 * getter and setter each.
 */
package com.ralviria.maszhly.bean.common;

import java.io.Serializable;

/**
 * @description：天气ViewWeather, one day's weather of a city
 * @ClassName: ViewWeather
 * 
 */
public class ViewWeather implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cityName;//城市
	private String cityDate;//日期
	private String cityTemp;//温度
	private String cityMessage;//天气

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityDate() {
		return cityDate;
	}

	public void setCityDate(String cityDate) {
		this.cityDate = cityDate;
	}

	public String getCityTemp() {
		return cityTemp;
	}

	public void setCityTemp(String cityTemp) {
		this.cityTemp = cityTemp;
	}

	public String getCityMessage() {
		return cityMessage;
	}

	public void setCityMessage(String cityMessage) {
		this.cityMessage = cityMessage;
	}
}
