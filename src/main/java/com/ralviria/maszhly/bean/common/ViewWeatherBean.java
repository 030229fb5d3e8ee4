/*
 * Wrapper that holds a parsed list of ViewWeather entries in vps, exposed through a getter and
 * setter.
 */
package com.ralviria.maszhly.bean.common;

import java.io.Serializable;
import java.util.List;

/**
 * @description：天气查询数据解析ViewWeatherBean
 * @ClassName: ViewWeatherBean
 * 
 */
public class ViewWeatherBean implements Serializable {

	private List<ViewWeather> vps;
	
	public List<ViewWeather> getVps() {
		return vps;
	}

	public void setVps(List<ViewWeather> vps) {
		this.vps = vps;
	}

	
}
