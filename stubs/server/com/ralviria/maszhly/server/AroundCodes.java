/* Server stand-in: the around-me codes. */
package com.ralviria.maszhly.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AroundCodes {

	static void add() {
		// one facility by id, from the ambitus table (which holds every facility kind); deleted rows are gone
		MasServer.code("AY00609", r -> {
			for (JsonElement e : MasServer.table("ambitus")) {
				JsonObject row = e.getAsJsonObject();
				if (!r.param("id").equals(MasServer.text(row, "id")) || "1".equals(MasServer.text(row, "delFlag"))) continue;
				JsonObject result = new JsonObject();
				for (String field : new String[] { "backup", "ambitusName", "mobileNo", "address", "longitude" })
					result.addProperty(field, MasServer.text(row, field));
				result.addProperty("lLatitude", MasServer.text(row, "latitude"));
				JsonObject o = MasServer.reply("S000");
				o.add("result", result);
				return o;
			}
			return MasServer.reply("S111");
		});
	}
}
