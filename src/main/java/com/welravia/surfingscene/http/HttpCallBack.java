/*
 * BaseAsyTask calls callBack from onPostExecute with the reply and its outcome message.
 */
package com.welravia.surfingscene.http;

/**
 * Receives a camera platform reply on the main thread, with a message telling how the call went.
 */
public interface HttpCallBack<T> {
	void callBack(T response, String msg);
}
