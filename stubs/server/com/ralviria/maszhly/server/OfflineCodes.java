/* Server stand-in: the offline package's version, and the package itself zipped from the data tables on each request. */
package com.ralviria.maszhly.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class OfflineCodes {

	static final String ZIP = "offlinepackage/offlinepackage.zip";

	/** The tables the app imports from the package, as data/<table>.json. */
	private static final String[] TABLES = { "ambitus", "area", "attachment", "scenic", "scenictype", "scenictype_rel",
			"sceniclevel", "areascenic_rel", "line", "linetype", "linetype_rel", "abcasino", "abcheck", "abfoodplace",
			"abshoppingcenter", "abtopic", "abtopictype", "abtopictype_rel", "abtravel", "db_version" };

	static void add() {
		// the package's version: data/db_version.json, raw text
		MasServer.code("AY00622", r -> {
			JsonObject o = MasServer.reply("S000");
			o.addProperty("db_version", version());
			return o;
		});
	}

	static String version() throws IOException {
		return new String(Files.readAllBytes(new File(MasServer.DATA, "db_version.json").toPath()),
				StandardCharsets.UTF_8).trim();
	}

	/** The rows of a table that aren't deleted: the package is a whole snapshot, which the app imports as it is. */
	private static String live(String table) {
		JsonArray rows = new JsonArray();
		for (JsonElement row : MasServer.table(table))
			if (!"1".equals(MasServer.text(row.getAsJsonObject(), "delFlag"))) rows.add(row);
		return rows.toString();
	}

	/** json/<table>.json for each table, the version among them. */
	static byte[] zip() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (String table : TABLES) {
				zip.putNextEntry(new ZipEntry("json/" + table + ".json"));
				zip.write((table.equals("db_version") ? version() : live(table)).getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}
}
