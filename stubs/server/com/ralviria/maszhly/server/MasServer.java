/*
 * Stand-in for the app's server: a small working replacement, run by the tests and the start example.
 * It answers <base>/android/getDataForAndroid.action?interCode=..&param=k=v;k=v[&page=..&row=..] (GET or POST form)
 * from its data folder, stubs/server/data, and serves plain files from stubs/server/data/files.
 * The camera platform's calls, <base>/camera/<method> (a form POST), are codes named by their path (CameraCodes).
 */
package com.ralviria.maszhly.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MasServer {

	/** One interCode's answer, computed from the request. */
	public interface Code {
		JsonObject answer(Request r) throws Exception;
	}

	/** What a request carries: the query and form values, and the param=k=v;k=v pairs. */
	public static class Request {
		public final Map<String, String> query = new HashMap<String, String>();
		public final Map<String, String> param = new LinkedHashMap<String, String>();

		public String param(String key) {
			String v = param.get(key);
			return v == null ? "" : v;
		}

		public int number(String key, int otherwise) {
			String v = query.containsKey(key) ? query.get(key) : param.get(key);
			try {
				return Integer.parseInt(v.trim());
			} catch (Exception e) {
				return otherwise;
			}
		}
	}

	public static final File DATA = new File(System.getProperty("maszhly.server.data", "stubs/server/data"));
	public static final Gson GSON = new Gson();
	static final Map<String, Code> CODES = new HashMap<String, Code>();
	private static HttpServer server;

	static {
		StartCodes.add();
		MoreCodes.add();
		CustomCodes.add();
		CameraCodes.add();
		ScenicCodes.add();
		AroundCodes.add();
		CommentCodes.add();
		OfflineCodes.add();
		StrategyCodes.add();
		ThemeCodes.add();
	}

	public static void code(String interCode, Code code) {
		CODES.put(interCode, code);
	}

	/** Starts the server once on this port; a server that another class loader started already answers there. */
	public static synchronized void start(int port) throws IOException {
		if (server != null) return;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (BindException e) {
			return;
		}
		server.createContext("/mas/", MasServer::handle);
		server.start();
	}

	/** The rows of data/<name>.json. */
	public static JsonArray table(String name) {
		try {
			return GSON.fromJson(new String(Files.readAllBytes(new File(DATA, name + ".json").toPath()),
					StandardCharsets.UTF_8), JsonArray.class);
		} catch (IOException e) {
			return new JsonArray();
		}
	}

	public static JsonObject reply(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("msg", msg);
		return o;
	}

	/** S000 with the rows of this page (page from 1, row rows a page) and their total, or S111 when there are none. */
	public static JsonObject page(JsonArray rows, Request r) {
		if (rows.size() == 0) return reply("S111");
		int row = r.number("row", rows.size());
		int from = (r.number("page", 1) - 1) * row;
		JsonArray result = new JsonArray();
		for (int i = Math.max(from, 0); i < rows.size() && i < from + row; i++) result.add(rows.get(i));
		JsonObject o = reply("S000");
		o.addProperty("total", String.valueOf(rows.size()));
		o.add("result", result);
		return o;
	}

	/** The string value of a field, or of the id inside a nested {"id": ...} reference. */
	public static String text(JsonObject row, String field) {
		JsonElement e = row.get(field);
		if (e == null || e.isJsonNull()) return "";
		if (e.isJsonObject()) return text(e.getAsJsonObject(), "id");
		return e.getAsString();
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath().substring("/mas/".length());
			if (path.equals("android/getDataForAndroid.action") || path.startsWith("camera/")) {
				Request r = new Request();
				decode(ex.getRequestURI().getRawQuery(), r.query);
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				copy(ex.getRequestBody(), body);
				decode(new String(body.toByteArray(), StandardCharsets.UTF_8), r.query);
				for (String pair : r.query.containsKey("param") ? r.query.get("param").split(";") : new String[0]) {
					int eq = pair.indexOf('=');
					if (eq > 0) r.param.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
				Code code = CODES.get(path.startsWith("camera/") ? path : r.query.get("interCode"));
				JsonObject answer = code == null ? reply("E000") : code.answer(r);
				send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
				return;
			}
			if (path.equals(OfflineCodes.ZIP)) {
				send(ex, 200, OfflineCodes.zip(), "application/zip");
				return;
			}
			byte[] file = Files.readAllBytes(new File(new File(DATA, "files"),
					URLDecoder.decode(path, "UTF-8")).toPath());
			send(ex, 200, file, "application/octet-stream");
		} catch (java.nio.file.NoSuchFileException e) {
			send(ex, 404, new byte[0], "text/plain");
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, reply("E000").toString().getBytes(StandardCharsets.UTF_8), "application/json");
		}
	}

	private static void decode(String raw, Map<String, String> into) throws IOException {
		if (raw == null || raw.isEmpty()) return;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
					URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
	}
}
