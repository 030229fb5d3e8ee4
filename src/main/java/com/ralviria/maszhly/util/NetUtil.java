/*
 * Builds a UTF-8 form body from a parameter map and posts it through the client that
 * MyHttpClient.getHttpClient returns. The response body comes back as text, and connection or
 * encoding failures propagate to the caller as exceptions.
 */
package com.ralviria.maszhly.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import android.util.Log;

/**
 * 同步HTTP请求(在工作线程中调用)。
 */
public class NetUtil {

	/** 把params作为表单(UTF-8)POST到url, 返回响应正文; tag用于日志 */
	public static String httpPost(String url, HashMap<String, Object> params, String tag) throws Exception {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			// String.valueOf turns a null value into the text "null"; it does not drop the pair.
			pairs.add(new BasicNameValuePair(e.getKey(), String.valueOf(e.getValue())));
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		HttpResponse response = MyHttpClient.getHttpClient().execute(post);
		String body = EntityUtils.toString(response.getEntity(), "UTF-8");
		// The status code is only logged; a body from a non-2xx response is returned like any
		// other.
		Log.i(tag, url + " -> " + response.getStatusLine().getStatusCode());
		return body;
	}
}
