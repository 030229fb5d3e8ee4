/* Server stand-in (PLAN §4): the scenic rows changed after upttime, and the number of comments a spot has. */
package com.ralviria.maszhly.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ScenicCodes {

	static void add() {
		// the spots, their level and area relations, levels and attachments created, changed or deleted (delFlag 1) after upttime
		MasServer.code("AY00624", r -> {
			String after = r.param("upttime");
			JsonObject o = MasServer.reply("S000");
			o.add("scenicList", changed("scenic", after, null));
			o.add("scenicTypeRelList", changed("scenictype_rel", after, null));
			o.add("levelList", changed("sceniclevel", after, null));
			o.add("attachList", changed("attachment", after, "scenicId"));
			o.add("areaScenicRelList", changed("areascenic_rel", after, null));
			return o;
		});
		// how many comments the store holds for spot scenicid
		MasServer.code("AY00623", r -> {
			int count = 0;
			synchronized (CommentCodes.COMMENTS) {
				for (JsonObject c : CommentCodes.COMMENTS)
					if (r.param("scenicid").equals(MasServer.text(c, "scenicId"))) count++;
			}
			JsonObject o = MasServer.reply("S000");
			o.addProperty("count", String.valueOf(count));
			return o;
		});
	}

	/** The rows whose later time ("yyyy-MM-dd HH:mm:ss") comes after the given one; with an owner field, only rows that name one. */
	private static JsonArray changed(String table, String after, String owner) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : MasServer.table(table)) {
			JsonObject row = e.getAsJsonObject();
			String created = MasServer.text(row, "createTime"), updated = MasServer.text(row, "updateTime");
			String time = created.compareTo(updated) > 0 ? created : updated;
			if (time.compareTo(after) > 0 && (owner == null || !MasServer.text(row, owner).isEmpty())) rows.add(row);
		}
		return rows;
	}
}
