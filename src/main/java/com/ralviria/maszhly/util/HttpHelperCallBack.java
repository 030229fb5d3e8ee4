/*
 * Empty base receiver for HttpHelper events; callers subclass it and override only the methods
 * they need.
 */
package com.ralviria.maszhly.util;

/**
 * 请求结果监听器
 */
public class HttpHelperCallBack {
	public void onStart() {
	}

	public void onSuccess(String result) {
	}

	public void onFail(String result) {
	}
	
	public void onDownLoadPrepared(int fileTotalSize) {
		
	}
	
	public void onDownloadProgress(int total,int progress) {
		
	}
	public void onDownloadSuccess() {
		
	}
}
