/* Small working replacement of xUtils 2 (HttpUtils): request parameters; it keeps the query string parameters it is given. */
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> queryStringParams = new LinkedHashMap<String, String>();

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.put(name, value);
	}
}
