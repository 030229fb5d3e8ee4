/*
 * Plain stand-in for the camera platform (a server over camera devices, not rebuilt), inside the server stand-in:
 * the calls of the app's camera classes (com.welravia.surfingscene, com.kj.guradc), answered from the cameras in
 * data/camera.json as {"returnCode":"1", ...}, or {"returnCode":"0"} when no camera matches. The RTSP addresses it
 * hands out are this machine's; no stream is served.
 */
package com.ralviria.maszhly.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CameraCodes {

	static void add() {
		// the cities with cameras of typeCode, of provinceId if sent (CityList)
		MasServer.code("camera/city/list", r -> answer("citys",
				distinct(cameras(r, "typeCode", "provinceId"), "cityId", "cityName", "provinceId", "provinceName")));
		// the actions of cityId with cameras of typeCode, in countyId if sent (LandscapeList)
		MasServer.code("camera/action/list", r -> answer("actions",
				distinct(cameras(r, "cityId", "typeCode", "countyId"), "actionId", "actionName", "cityId", "typeCode")));
		// the cameras of actionId in cityId (LandscapeList.getActionEyeList)
		MasServer.code("camera/action/showMult", r -> answer("geyes",
				distinct(cameras(r, "cityId", "actionId"), "geyeId", "lable", "latitude", "longitude", "actionId")));
		// the address of geyeId's stream streamType (VideoActivity.getRtsp)
		MasServer.code("camera/geye/getRtsp", r -> {
			JsonArray found = distinct(cameras(r, "geyeId", "typeCode", "actionId"), "geyeId", "lable", "netType", "linkType", "rtsp");
			JsonObject o = answer("geye", found);
			if (found.size() > 0) {
				JsonObject geye = found.get(0).getAsJsonObject();
				geye.addProperty("rtspAddr", "rtsp://127.0.0.1:8554/" + MasServer.text(geye, "rtsp") + "/" + r.number("streamType", 0));
				o.add("geye", geye); // one camera, not a list
			}
			return o;
		});
	}

	/** The cameras whose fields equal the values sent for these keys; a key not sent or empty matches all. */
	private static List<JsonObject> cameras(MasServer.Request r, String... keys) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : MasServer.table("camera")) {
			boolean match = true;
			for (String key : keys) {
				String v = r.query.get(key);
				match &= v == null || v.isEmpty() || v.equals(MasServer.text(e.getAsJsonObject(), key));
			}
			if (match) found.add(e.getAsJsonObject());
		}
		return found;
	}

	/** One object of these fields for each distinct value of the first. */
	private static JsonArray distinct(List<JsonObject> cameras, String... fields) {
		Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
		for (JsonObject c : cameras) {
			if (rows.containsKey(MasServer.text(c, fields[0]))) continue;
			JsonObject row = new JsonObject();
			for (String f : fields) row.add(f, c.get(f));
			rows.put(MasServer.text(c, fields[0]), row);
		}
		JsonArray list = new JsonArray();
		for (JsonObject row : rows.values()) list.add(row);
		return list;
	}

	private static JsonObject answer(String name, JsonArray list) {
		JsonObject o = new JsonObject();
		o.addProperty("returnCode", list.size() == 0 ? "0" : "1");
		if (list.size() > 0) o.add(name, list);
		return o;
	}
}
