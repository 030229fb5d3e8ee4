/* Small working replacement of xUtils 2: the error HttpUtils hands to RequestCallBack.onFailure. */
package com.lidroid.xutils.exception;

/**
 * Holds no status code here; xUtils's HttpException also carries an exceptionCode.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
