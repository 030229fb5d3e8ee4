/* Small working replacement of xUtils 2 (HttpUtils): what a request reports, each call on the main thread. */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Has no onCancelled here, so a cancelled request reports nothing.
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/** Progress of the answer: total is its length (0 when the server gave none), current the bytes read. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
