/* Server stand-in: the scenic rows changed after upttime, and the number of comments a spot has. */
package com.ralviria.maszhly.server;

import com.google.gson.JsonObject;

class ScenicCodes {

	static void add() {
		// the spots, their level and area relations, levels and attachments created, changed or deleted (delFlag 1) after upttime
		MasServer.code("AY00624", r -> {
			String after = r.param("upttime");
			JsonObject o = MasServer.reply("S000");
			o.add("scenicList", StrategyCodes.changed(MasServer.table("scenic"), after, null));
			o.add("scenicTypeRelList", StrategyCodes.changed(MasServer.table("scenictype_rel"), after, null));
			o.add("levelList", StrategyCodes.changed(MasServer.table("sceniclevel"), after, null));
			o.add("attachList", StrategyCodes.changed(MasServer.table("attachment"), after, "scenicId"));
			o.add("areaScenicRelList", StrategyCodes.changed(MasServer.table("areascenic_rel"), after, null));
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
}
