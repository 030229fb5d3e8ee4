/* Plain stand-in of xUtils 2 (HttpUtils): request parameters, which nothing reads here. */
package com.lidroid.xutils.http;

public class RequestParams {
	/**
	 * Ignores its arguments; xUtils adds them to the URL's query string.
	 */
	public void addQueryStringParameter(String name, String value) {
	}
}
