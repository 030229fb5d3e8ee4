/*
 * Small working replacement of xUtils 2 (HttpUtils): one request, run on a background thread over
 * HttpURLConnection. The answer's body becomes the result text (its charset, else UTF-8), or is written
 * to the target file, which becomes the result. An answer status of 300 or more, or an I/O error, is a
 * failure. The callback hears onStart, onLoading, then onSuccess or onFailure, on the main thread;
 * after cancel() it hears nothing more.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {
	private static final int TIMEOUT = 15000;
	/**
	 * Progress is posted every 300 ms here; xUtils paces it by the callback's rate, 1000 ms by
	 * default.
	 */
	private static final long LOADING_INTERVAL = 300;

	private final HttpRequest.HttpMethod method;
	private final String url;
	private final String target;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;

	/** A request for url; with a target path the body is downloaded to that file. */
	public HttpHandler(HttpRequest.HttpMethod method, String url, String target, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.target = target;
		this.callBack = callBack;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Only sets the flag, which the read loop checks between buffers; xUtils also aborts the
	 * running request at once.
	 */
	public void cancel() {
		cancelled = true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method.name());
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			int status = conn.getResponseCode();
			if (status >= 300) {
				// The status ends up only in the message text, while xUtils passes it as the
				// exception's code.
				fail(new HttpException(status + " " + conn.getResponseMessage()));
				return;
			}
			long total = Math.max(conn.getContentLengthLong(), 0);
			InputStream in = conn.getInputStream();
			OutputStream out = target == null ? new ByteArrayOutputStream() : new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				long current = 0;
				long reported = System.currentTimeMillis();
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (cancelled) {
						return;
					}
					out.write(buffer, 0, n);
					current += n;
					if (System.currentTimeMillis() - reported >= LOADING_INTERVAL) {
						reported = System.currentTimeMillis();
						loading(total, current);
					}
				}
				loading(total, current);
			} finally {
				in.close();
				out.close();
			}
			final ResponseInfo<T> info = new ResponseInfo<T>((T) (target == null
					? ((ByteArrayOutputStream) out).toString(charset(conn.getContentType())) : new File(target)));
			post(new Runnable() {
				public void run() {
					callBack.onSuccess(info);
				}
			});
		} catch (IOException e) {
			fail(new HttpException(e));
		} catch (RuntimeException e) {
			fail(new HttpException(e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String charset(String contentType) {
		int at = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		return at < 0 ? "UTF-8" : contentType.substring(at + 8).split(";")[0].replace("\"", "").trim();
	}

	private void loading(final long total, final long current) {
		post(new Runnable() {
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	private void fail(final HttpException error) {
		post(new Runnable() {
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}

	private void post(final Runnable call) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					call.run();
				}
			}
		});
	}
}
