/*
 * Small working replacement of xUtils 2's BitmapUtils: display() shows the loading image, then decodes
 * a local file path or an http(s) URL on a background thread and sets the bitmap on the main thread, or
 * the load-failed image when there is none. A view given a newer address meanwhile keeps that one.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	private static final int TIMEOUT = 15000;
	/** The address each view waits for (main thread only). */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

	private int loadingImage;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	/**
	 * Every call loads the image again, with no memory or disk cache, where xUtils 2 caches
	 * bitmaps and shows a cached one at once.
	 */
	public void display(final ImageView view, final String uri) {
		if (TextUtils.isEmpty(uri)) {
			PENDING.remove(view);
			showFailed(view);
			return;
		}
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		PENDING.put(view, uri);
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		HttpUtils.EXECUTOR.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(uri);
				mainHandler.post(new Runnable() {
					public void run() {
						if (!uri.equals(PENDING.get(view))) {
							return;
						}
						PENDING.remove(view);
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						} else {
							showFailed(view);
						}
					}
				});
			}
		});
	}

	private void showFailed(ImageView view) {
		if (loadFailedImage != 0) {
			view.setImageResource(loadFailedImage);
		}
	}

	private static Bitmap load(String uri) {
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			return BitmapFactory.decodeFile(uri);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(HttpUtils.encodeUrl(uri)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() >= 300) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
