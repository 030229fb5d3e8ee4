/* Server stand-in: the custom tours (data/custom.json), filtered by the choices of the custom-tour form. */
package com.ralviria.maszhly.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

class CustomCodes {

	static void add() {
		// tours in areaId (a city holds its districts) of one of the comma-joined scenicTypeId, lasting time days,
		// costing at most price (0: any), num at most; total counts them all
		MasServer.code("AY00620", r -> {
			String area = r.param("areaId");
			List<String> types = Arrays.asList(r.param("scenicTypeId").split(","));
			String time = r.param("time");
			int price = r.number("price", 0);
			JsonArray rows = new JsonArray();
			for (JsonElement e : MasServer.table("custom")) {
				JsonObject row = e.getAsJsonObject();
				if ((area.isEmpty() || area.equals(MasServer.text(row, "areaId")) || area.equals(parent(MasServer.text(row, "areaId"))))
						&& (types.get(0).isEmpty() || types.contains(MasServer.text(row, "scenicTypeId")))
						&& (time.isEmpty() || time.equals(MasServer.text(row, "time")))
						&& (price <= 0 || row.get("price").getAsInt() <= price))
					rows.add(row);
			}
			JsonObject o = MasServer.reply(rows.size() == 0 ? "S111" : "S000");
			o.addProperty("total", String.valueOf(rows.size()));
			JsonArray result = new JsonArray();
			for (int i = 0; i < rows.size() && i < r.number("num", rows.size()); i++) result.add(rows.get(i));
			o.add("result", result);
			return o;
		});
	}

	private static String parent(String areaId) {
		for (JsonElement e : MasServer.table("area"))
			if (areaId.equals(MasServer.text(e.getAsJsonObject(), "id"))) return MasServer.text(e.getAsJsonObject(), "parId");
		return "";
	}
}
