/* Server stand-in: the recommended lines' sync (AY00629) and the strategy places' sync (AY00630). */
package com.ralviria.maszhly.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class StrategyCodes {

	/** By flag: the table of the places, their list's name in the answer, their attachments' reference. */
	private static final String[][] PLACES = { { "abfoodplace", "abFoodPlaceList", "abFoodPlaceId" },
			{ "abcheck", "abcheckList", "abCheckId" }, { "abcasino", "casinoList", "abCasinoId" },
			{ "abshoppingcenter", "abShoppingCenterList", "abShoppingCenterId" } };

	static void add() {
		// lines, their links and attachments changed after upttime; line types changed after typeUpttime
		MasServer.code("AY00629", r -> {
			String upttime = r.param("upttime");
			JsonObject o = MasServer.reply("S000");
			o.add("LineList", changed(MasServer.table("line"), upttime, null));
			o.add("LineTypeList", changed(MasServer.table("linetype"), r.param("typeUpttime"), null));
			o.add("LineTypeRelList", changed(MasServer.table("linetype_rel"), upttime, null));
			o.add("attachList", changed(MasServer.table("attachment"), upttime, "lineId"));
			return o;
		});
		// places of one flag (1 food, 2 hotel, 3 entertainment, 4 shopping) and their attachments changed after upttime
		MasServer.code("AY00630", r -> {
			int flag = r.number("flag", 0);
			if (flag < 1 || flag > PLACES.length) return MasServer.reply("E000");
			String[] place = PLACES[flag - 1];
			String upttime = r.param("upttime");
			JsonObject o = MasServer.reply("S000");
			o.add(place[1], changed(MasServer.table(place[0]), upttime, null));
			o.add("attachList", changed(MasServer.table("attachment"), upttime, place[2]));
			return o;
		});
	}

	/** The rows whose later time of createTime and updateTime is after upttime (all when it is empty), with the reference if one is named. */
	static JsonArray changed(JsonArray rows, String upttime, String reference) {
		JsonArray result = new JsonArray();
		for (JsonElement e : rows) {
			JsonObject row = e.getAsJsonObject();
			String create = MasServer.text(row, "createTime"), update = MasServer.text(row, "updateTime");
			String time = create.compareTo(update) > 0 ? create : update;
			if (time.compareTo(upttime) > 0 && (reference == null || !MasServer.text(row, reference).isEmpty()))
				result.add(row);
		}
		return result;
	}
}
