/* Server stand-in: the theme topics' sync (AY00631) and the travel agencies' sync (AY00506). */
package com.ralviria.maszhly.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

class ThemeCodes {

	static void add() {
		// topics of moduleId, their type links and attachments changed after upttime; its topic types changed after typeUpttime
		MasServer.code("AY00631", r -> {
			String module = r.param("moduleId"), upttime = r.param("upttime");
			JsonObject o = MasServer.reply("S000");
			o.add("abTopicList", where(StrategyCodes.changed(MasServer.table("abtopic"), upttime, null), "moduleId", module, null));
			o.add("topicTypeList", where(StrategyCodes.changed(MasServer.table("abtopictype"), r.param("typeUpttime"), null), "moduleId", module, null));
			Set<String> topics = new HashSet<String>();
			for (JsonElement e : where(MasServer.table("abtopic"), "moduleId", module, null))
				topics.add(MasServer.text(e.getAsJsonObject(), "id"));
			o.add("abTopicTypeRelList", where(StrategyCodes.changed(MasServer.table("abtopictype_rel"), upttime, null), "topicId", null, topics));
			o.add("attachList", where(StrategyCodes.changed(MasServer.table("attachment"), upttime, "abtopicId"), "abtopicId", null, topics));
			return o;
		});
		// travel agencies and their attachments changed after upttime; S111 when there are none
		MasServer.code("AY00506", r -> {
			String upttime = r.param("upttime");
			JsonArray agencies = StrategyCodes.changed(MasServer.table("abtravel"), upttime, null);
			JsonArray attachments = StrategyCodes.changed(MasServer.table("attachment"), upttime, "travelaGencyId");
			if (agencies.size() == 0 && attachments.size() == 0) return MasServer.reply("S111");
			JsonObject o = MasServer.reply("S000");
			o.add("travelList", agencies);
			o.add("attachList", attachments);
			return o;
		});
	}

	/** The rows whose field equals the value, or is one of the values. */
	private static JsonArray where(JsonArray rows, String field, String value, Set<String> values) {
		JsonArray result = new JsonArray();
		for (JsonElement e : rows) {
			String v = MasServer.text(e.getAsJsonObject(), field);
			if (values == null ? v.equals(value) : values.contains(v)) result.add(e);
		}
		return result;
	}
}
