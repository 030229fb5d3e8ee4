/*
 * Runs one form POST off the main thread and delivers a parsed BaseResponse back on it.
 * doInBackground builds the body from params, sends it to CAMERA_URL plus methodName, and stores
 * an outcome message in msg. onPostExecute then passes the result and msg to the callback. Every
 * path returns a non-null BaseResponse, so the callback never receives null.
 */
package com.welravia.surfingscene.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.ralviria.maszhly.util.Constant;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.surfingscene.http.HttpCallBack;
import com.welravia.surfingscene.response.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts one method call with its parameters (a form; null values left out) to the camera platform
 * and hands the parsed reply to the callback on the main thread. A failed call hands an empty
 * reply, whose return code is not "1", and the error.
 */
public class BaseAsyTask extends AsyncTask<Integer, Void, BaseResponse> {

	/** The camera platform's address: system property maszhly.camera, else the app server's camera/. */
	public static final String CAMERA_URL = System.getProperty("maszhly.camera", Constant.PROJECT_NAME + "camera/");

	private HttpCallBack<BaseResponse> cb;
	private String methodName;
	private FFCSHashMap params;
	private String msg;

	public BaseAsyTask(Context context, HttpCallBack<BaseResponse> cb, String methodName, FFCSHashMap params) {
		this.cb = cb;
		this.methodName = methodName;
		this.params = params;
	}

	@Override
	protected BaseResponse doInBackground(Integer... arg) {
		try {
			StringBuilder form = new StringBuilder();
			// Keys and values are UTF-8 URL-encoded and joined with '&': {a=1, b=null, c="x y"}
			// gives a=1&c=x+y, in the map's own iteration order.
			for (Map.Entry<String, Object> e : params.entrySet()) {
				if (e.getValue() == null) continue;
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			// A leading slash is dropped so it is not doubled after the trailing slash of the
			// default address: "/m" and "m" both give CAMERA_URL + "m".
			String url = CAMERA_URL + (methodName.startsWith("/") ? methodName.substring(1) : methodName);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(20000);
			// Turning output on makes HttpURLConnection send a POST.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status but 200 yields an empty reply and a message such as "HTTP 500".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				msg = "HTTP " + conn.getResponseCode();
				return new BaseResponse();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
			in.close();
			// Gson returns null for an empty body, which is replaced here by an empty reply.
			BaseResponse response = new Gson().fromJson(body.toString("UTF-8"), BaseResponse.class);
			msg = "ok";
			return response == null ? new BaseResponse() : response;
		} catch (Exception e) {
			msg = e.toString();
			return new BaseResponse();
		}
	}

	@Override
	protected void onPostExecute(BaseResponse response) {
		// msg, written in doInBackground, is read here because AsyncTask runs onPostExecute after
		// doInBackground returns; with a null cb the result is dropped.
		if (cb != null) cb.callBack(response, msg);
	}
}
