/* Server stand-in: the codes of the More and information screens: feedback and the news lists. */
package com.ralviria.maszhly.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MoreCodes {

	/** The feedback received, each the request's param pairs, kept in memory for this run. */
	public static final List<Map<String, String>> FEEDBACK = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	static void add() {
		// feedback: kept when it has content and a phone number; the app encodes its texts twice
		MasServer.code("AY00505", r -> {
			r.param.replaceAll((k, v) -> URLDecoder.decode(v, StandardCharsets.UTF_8));
			if (r.param("content").isEmpty() || r.param("linkphone").isEmpty()) return MasServer.reply("E000");
			FEEDBACK.add(r.param);
			return MasServer.reply("S000");
		});
		// news of one informationTypeId, newest first, paged by page/row; total is always sent
		MasServer.code("AY00602", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement e : MasServer.table("news")) {
				JsonObject row = e.getAsJsonObject();
				if (MasServer.text(row, "informationType").equals(r.param("informationTypeId"))
						&& "0".equals(MasServer.text(row, "delFlag"))) rows.add(row);
			}
			rows.sort((a, b) -> MasServer.text(b, "publishDate").compareTo(MasServer.text(a, "publishDate")));
			JsonArray sorted = new JsonArray();
			for (JsonObject row : rows) sorted.add(row);
			JsonObject o = MasServer.page(sorted, r);
			if (!o.has("total")) o.addProperty("total", "0");
			return o;
		});
	}
}
