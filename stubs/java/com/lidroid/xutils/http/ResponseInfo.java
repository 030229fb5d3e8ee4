/* Small working replacement of xUtils 2 (HttpUtils): a successful answer; result is the body text or the downloaded File. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
