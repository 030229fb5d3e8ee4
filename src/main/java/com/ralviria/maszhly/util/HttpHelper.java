/*
 * Runs HTTP work on a new background thread per call and hands every outcome back through a
 * Handler to a HttpHelperCallBack. The get method performs one GET with the Apache client and
 * reports either the response body or a failure text. The three download methods stream a URL into
 * a file with HttpURLConnection and report the expected length, progress in steps of about five
 * percent, completion or failure. Worker threads never call the callback themselves; they post
 * messages whose what selects the callback method and whose obj carries its argument. The callback
 * lives in one field that every call overwrites.
 */
package com.ralviria.maszhly.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求帮助类
 */
public class HttpHelper {

	// 开始请求
	private final static int START = 0x00;
	// 请求成功
	private final static int SUCCESS = 0x01;
	// 请求失败
	private final static int FAIL = 0x02;
	// 文件下载完毕
	private final static int DOWNLOAD_SUCCESS = 0x03;
	// 文件已经准备，可以下载
	private final static int DOWNLOAD_PREPARED = 0x04;
	// 下载进度
	private final static int DOWNLOAD_PROGRESS = 0x05;
	/**
	 * A Handler built without an explicit Looper binds to the Looper of the thread that creates
	 * this HttpHelper, so callbacks run on that thread, which must have a Looper. Each case casts
	 * obj to the type its sender put there: a String for SUCCESS and FAIL, an Integer for
	 * DOWNLOAD_PREPARED, and an int array of {total length, bytes so far} for DOWNLOAD_PROGRESS.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case START:
				break;
			case SUCCESS:
				if (callBack != null) {
					callBack.onSuccess((String) msg.obj);
				}
				break;
			case FAIL:
				if (callBack != null) {
					callBack.onFail((String) msg.obj);
				}
				break;
			case DOWNLOAD_PREPARED:
				if (callBack != null) {
					callBack.onDownLoadPrepared((Integer) msg.obj);
				}
				break;
			case DOWNLOAD_PROGRESS:
				if (callBack != null) {
					int[] progress = (int[]) msg.obj;
					callBack.onDownloadProgress(progress[0], progress[1]);
				}
				break;
			case DOWNLOAD_SUCCESS:
				if (callBack != null) {
					callBack.onDownloadSuccess();
				}
				break;
			}
		}
	};

	/**
	 * The handler reads this field when a message is delivered, not when it is sent, so it holds
	 * whichever callback the most recent call stored.
	 */
	private HttpHelperCallBack callBack;

	/**
	 * callBack must not be null here, because onStart is called on it directly on the caller's
	 * thread before the worker starts. Null checks in the handler do not cover this call.
	 */
	public void get(final String url, final RequestParams params,
			HttpHelperCallBack callBack) {
		this.callBack = callBack;
		callBack.onStart();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					// No separator is inserted, so the request address is the url followed
					// directly by the trimmed string form of params.
					String reqUrl = url + params.toString().trim();
					HttpGet httpGet = new HttpGet(reqUrl);
					System.out.println("HttpHelper-get-REQUEST===>:\n" + reqUrl);
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpResponse httpResponse = httpClient.execute(httpGet);

					// Only status 200 counts as success; any other status gets the fixed failure
					// text and the body is not read.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String response = EntityUtils.toString(
								httpResponse.getEntity(), "UTF-8");
						System.out.println("HttpHelper-get-RESPONSE===>:"
								+ response);
						handler.sendMessage(handler.obtainMessage(SUCCESS,
								response));
					} else {
						handler.sendMessage(handler.obtainMessage(FAIL,
								"服务器连接异常"));
					}
					httpClient.getConnectionManager().shutdown();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(FAIL, "网络异常！"));
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(FAIL, "网络异常!"));
				}
			}
		}).start();
	}


	/**
	 * The three download methods share one body and differ only in the line they print. None of
	 * them calls onStart, so the first event a caller sees is onDownLoadPrepared.
	 */
	public void downloadScenicSpotData(final String urlStr, final File file,
			HttpHelperCallBack callBack) {
		this.callBack = callBack;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					System.out.println("==进入下载线程==");
					URL url = new URL(urlStr);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// The declared length is sent before any bytes are read, so the receiver can
					// size its progress display; the same value is the denominator of every
					// percentage below.
					int length = conn.getContentLength();
					handler.sendMessage(handler.obtainMessage(
							DOWNLOAD_PREPARED, length));
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[100];
					int len = 0;
					int total = 0;
					int limit = 0;
					int[] size = new int[2];
					size[0] = length;
					while ((len = is.read(buffer)) != -1) {
						total += len;
						fos.write(buffer, 0, len);
						size[1] = total;
						// limit is the next percentage that triggers a message, and it rises by 5
						// per message sent. Example with length 2000 and full 100-byte reads: 100
						// bytes give 5 percent, 5 is at least 0, so a message is sent and limit
						// becomes 5. 200 bytes give 10 percent, so another message is sent and
						// limit becomes 10. If one read jumps several steps, limit still rises by
						// only 5, so the following reads keep sending until it catches up.
						int persent = (int) (((double) total / length) * 100);
						if (persent >=  limit) {
							// 刷新界面
							handler.sendMessage(handler.obtainMessage(DOWNLOAD_PROGRESS, size));
							limit += 5;
						}
					}
					// The loop ends only when read returns -1, so this message follows the last
					// byte written. A read or write error goes to the catch and sends FAIL
					// instead.
					handler.sendMessage(handler.obtainMessage(
							DOWNLOAD_SUCCESS, null));
					fos.flush();
					fos.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(FAIL, "下载失败"));
				}
			}
		}).start();
	}
	public void downloadNewVersionAPKData(final String urlStr, final File file,
			HttpHelperCallBack callBack) {
		this.callBack = callBack;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					System.out.println("==进入APK下载线程==");
					URL url = new URL(urlStr);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					int length = conn.getContentLength();
					handler.sendMessage(handler.obtainMessage(
							DOWNLOAD_PREPARED, length));
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[100];
					int len = 0;
					int total = 0;
					int limit = 0;
					int[] size = new int[2];
					size[0] = length;
					while ((len = is.read(buffer)) != -1) {
						total += len;
						fos.write(buffer, 0, len);
						size[1] = total;
						int persent = (int) (((double) total / length) * 100);
						if (persent >=  limit) {
							// 刷新界面
							handler.sendMessage(handler.obtainMessage(DOWNLOAD_PROGRESS, size));
							limit += 5;
						}
					}
					handler.sendMessage(handler.obtainMessage(
							DOWNLOAD_SUCCESS, null));
					fos.flush();
					fos.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(FAIL, "下载失败"));
				}
			}
		}).start();
	}
	public void downloadICityAPKData(final String urlStr, final File file,
			HttpHelperCallBack callBack) {
		this.callBack = callBack;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					System.out.println("==进入APK下载线程==");
					URL url = new URL(urlStr);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					int length = conn.getContentLength();
					handler.sendMessage(handler.obtainMessage(
							DOWNLOAD_PREPARED, length));
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[100];
					int len = 0;
					int total = 0;
					int limit = 0;
					int[] size = new int[2];
					size[0] = length;
					while ((len = is.read(buffer)) != -1) {
						total += len;
						fos.write(buffer, 0, len);
						size[1] = total;
						int persent = (int) (((double) total / length) * 100);
						if (persent >=  limit) {
							// 刷新界面
							handler.sendMessage(handler.obtainMessage(DOWNLOAD_PROGRESS, size));
							limit += 5;
						}
					}
					handler.sendMessage(handler.obtainMessage(
							DOWNLOAD_SUCCESS, null));
					fos.flush();
					fos.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(FAIL, "下载失败"));
				}
			}
		}).start();
	}
}
