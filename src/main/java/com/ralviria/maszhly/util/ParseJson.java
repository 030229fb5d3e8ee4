/*
 * Turns the weather service's JSON reply into a ViewWeatherBean holding one ViewWeather per
 * element of the result array.
 */
package com.ralviria.maszhly.util;

import com.ralviria.maszhly.bean.common.ViewWeather;
import com.ralviria.maszhly.bean.common.ViewWeatherBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJson {

	/**
	 * 解析天气服务返回值
	 */
	public static ViewWeatherBean getViewWeather(JSONObject json){
		ViewWeatherBean vpb = new ViewWeatherBean();
		List<ViewWeather> vpbs = new ArrayList<ViewWeather>();
		try {
			// getJSONArray throws when result is missing or not an array. The exception is caught,
			// so the caller still gets a bean, but setVps was never called on it.
			JSONArray views = json.getJSONArray("result");
			// An empty array also skips setVps, so callers cannot tell an empty reply from a
			// malformed one.
			if(views != null && views.length() > 0){
				for (int k = 0; k < views.length(); k++) {
					JSONObject view = views.getJSONObject(k);
					ViewWeather vp = new ViewWeather();
					// Each field that is absent or JSON null becomes a Java null rather than an
					// exception.
					vp.setCityName((view.isNull("city")) ? null :view.getString("city"));
					vp.setCityDate((view.isNull("date_y")) ? null :view.getString("date_y"));
					vp.setCityTemp((view.isNull("temp")) ? null :view.getString("temp"));
					vp.setCityMessage((view.isNull("weather")) ? null :view.getString("weather"));
					vpbs.add(vp);
				}
				vpb.setVps(vpbs);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return vpb;
	}
	
}
