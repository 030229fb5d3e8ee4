/*
 * Small working replacement of xUtils 2's HttpUtils: sends requests and downloads files for real
 * (see http.HttpHandler), each on a background thread, and hands back the cancellable handler. As
 * the library does, the URL's illegal characters (spaces, quotes, non-ASCII, ...) are percent-encoded
 * as UTF-8 first; %xx escapes already there are kept.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
	private static final String HEX = "0123456789ABCDEF";
	/** Printable ASCII that may not stand in a URL as it is. */
	private static final String ILLEGAL = " \"'<>[]\\^`{|}";

	/**
	 * Requests run on an unbounded pool of cached daemon threads here, while xUtils runs them on a
	 * bounded priority executor.
	 */
	static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "xutils");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * The size is ignored here; in xUtils it sets the size of the HTTP response cache.
	 */
	public HttpUtils configHttpCacheSize(int httpCacheSize) {
		return this;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return start(new HttpHandler<T>(method, encodeUrl(url), null, callBack));
	}

	/** Downloads url into the file target; the callback's result is that File. */
	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
		return start(new HttpHandler<File>(HttpRequest.HttpMethod.GET, encodeUrl(url), target, callBack));
	}

	private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
		EXECUTOR.execute(handler);
		return handler;
	}

	static String encodeUrl(String url) {
		byte[] bytes = url.getBytes(StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xff;
			boolean escape = b == '%' && i + 2 < bytes.length && Character.digit(bytes[i + 1], 16) >= 0
					&& Character.digit(bytes[i + 2], 16) >= 0;
			if (escape || b > ' ' && b < 127 && b != '%' && ILLEGAL.indexOf(b) < 0) {
				sb.append((char) b);
			} else {
				sb.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 15));
			}
		}
		return sb.toString();
	}
}
