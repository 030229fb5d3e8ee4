/* Small working replacement of xUtils 2 (HttpUtils): holds the HTTP methods a request is sent with. */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only GET here; xUtils also lists POST, PUT, DELETE, HEAD and others.
		 */
		GET
	}
}
