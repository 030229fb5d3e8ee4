/* Server stand-in: a spot's comments, kept in memory from data/comment.json on, newest first, and new ones stored. */
package com.ralviria.maszhly.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class CommentCodes {

	/** Every comment; each row's scenicId {"id": ...} names its spot. */
	static final List<JsonObject> COMMENTS = Collections.synchronizedList(new ArrayList<JsonObject>());

	static {
		for (JsonElement e : MasServer.table("comment")) COMMENTS.add(e.getAsJsonObject());
	}

	static void add() {
		// a spot's comments, newest first, paged by page/row
		MasServer.code("AY00613", r -> {
			JsonArray rows = new JsonArray();
			synchronized (COMMENTS) {
				for (int i = COMMENTS.size() - 1; i >= 0; i--)
					if (r.param("id").equals(MasServer.text(COMMENTS.get(i), "scenicId"))) rows.add(COMMENTS.get(i));
			}
			return MasServer.page(rows, r);
		});
		// stores a comment for spot id; the form carries the same id and comment as the param
		MasServer.code("AY00900", r -> {
			String id = r.query.containsKey("id") ? r.query.get("id") : r.param("id");
			String text = r.query.containsKey("comment") ? r.query.get("comment") : r.param("comment");
			if (text.trim().isEmpty() || !spotExists(id)) return MasServer.reply("E000");
			JsonObject spot = new JsonObject();
			spot.addProperty("id", id);
			JsonObject row = new JsonObject();
			row.add("scenicId", spot);
			row.addProperty("memberName", "游客");
			row.addProperty("memberImg", "");
			row.addProperty("comment", text);
			row.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			row.addProperty("img", "");
			row.add("replys", new JsonArray());
			COMMENTS.add(row);
			return MasServer.reply("S000");
		});
	}

	private static boolean spotExists(String id) {
		for (JsonElement e : MasServer.table("scenic"))
			if (id.equals(MasServer.text(e.getAsJsonObject(), "id"))) return true;
		return false;
	}
}
