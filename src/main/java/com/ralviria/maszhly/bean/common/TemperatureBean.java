/*
 * Wrapper that holds a parsed list of Temperature entries in tbs, exposed through a getter and
 * setter.
 */
package com.ralviria.maszhly.bean.common;

import java.io.Serializable;
import java.util.List;

/**
 * @description：天气查询数据解析TemperatureBean
 * @ClassName: TemperatureBean
 * 
 */
public class TemperatureBean implements Serializable {

	private List<Temperature> tbs;
	
	public List<Temperature> getTbs() {
		return tbs;
	}

	public void setTbs(List<Temperature> tbs) {
		this.tbs = tbs;
	}

	
}
