/* Server stand-in: the codes the app's start calls, the version check and the weather. */
package com.ralviria.maszhly.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;

class StartCodes {

	static void add() {
		// version check: updateFlag 1 when the app's version is older than data/version.json's
		MasServer.code("AY00504", r -> {
			JsonObject version = MasServer.table("version").get(0).getAsJsonObject();
			JsonObject o = MasServer.reply("S000");
			o.addProperty("updateFlag", compare(r.param("apkversionCode"), MasServer.text(version, "versionCode")) < 0 ? 1 : 0);
			o.add("result", version);
			return o;
		});
		// weather rows (today first) of the city sent, which the app encodes twice
		MasServer.code("AY00626", r -> {
			String city = URLDecoder.decode(r.param("cityName"), "UTF-8");
			JsonArray rows = new JsonArray();
			for (JsonElement e : MasServer.table("weather"))
				if (city.equals(MasServer.text(e.getAsJsonObject(), "city"))) rows.add(e);
			if (rows.size() == 0) return MasServer.reply("S111");
			JsonObject o = MasServer.reply("S000");
			o.add("result", rows);
			return o;
		});
	}

	/** Compares dotted version names part by part, numerically. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
			if (p != q) return p < q ? -1 : 1;
		}
		return 0;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
