/*
 * Shows a guide page in a WebView for the relative path in the intent's "url" extra. The local
 * copy under Constant.APP_PATH is loaded when the path resolves inside that folder and the file
 * exists; otherwise the path is appended to Constant.PROJECT_NAME and loaded from the server. The
 * title text is made focused and scrolling on touch and on every resume.
 */
package com.ralviria.maszhly.activity.scenic;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.ralviria.maszhly.util.TripApplication;

import java.io.File;
import java.io.IOException;

public class ScenicGuidePicActivity extends Activity implements View.OnClickListener {
	private TripApplication application;
	private RelativeLayout ivBack;
	private WebView mWebView;
	private String url;
	TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_scenic_guidepic_webview);
		url = getIntent().getStringExtra("url");
		tv = (TextView) findViewById(R.id.scenicspot_title_tv);
		// Any touch on the title focuses it and starts the marquee; returning true consumes the
		// event.
		tv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tv.setFocusable(true);
				tv.setFocusableInTouchMode(true);
				tv.requestFocus();
				tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				// A repeat limit of -1 makes the marquee repeat indefinitely.
				tv.setMarqueeRepeatLimit(-1);
				return true;
			}
		});
		tv.setText("景区导览图");
		ivBack = (RelativeLayout) findViewById(R.id.scenicspot_back);
		ivBack.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.wv);
		WebSettings webSettings = mWebView.getSettings();
		// 不保存密码
		webSettings.setSavePassword(false);
		// 不保存表单数据
		webSettings.setSaveFormData(false);
		// 启用javascript
		webSettings.setJavaScriptEnabled(true);
		// 允许访问文件
		webSettings.setAllowFileAccess(true);
		// Pages loaded from file URLs may not read other files or reach other origins through
		// script.
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// A null or empty url leaves the WebView blank.
		if (!TextUtils.isEmpty(url)) {
			// The local file is tried first, and only if the path stays inside APP_PATH.
			if (isUnderAppPath(url) && FileUtil.checkFileExist(Constant.APP_PATH + url)) {
				mWebView.loadUrl("file://" + Constant.APP_PATH + url);
			} else {
				mWebView.loadUrl(Constant.PROJECT_NAME + url);
			}

		}
	}

	/**
	 * Canonical paths resolve ".." and links, so a path such as "../x" lands outside the base and
	 * returns false. The separator is appended so a sibling folder whose name starts with the base
	 * name does not match. An IOException also returns false, which sends the caller to the remote
	 * URL.
	 */
	private static boolean isUnderAppPath(String relative) {
		try {
			String basePath = new File(Constant.APP_PATH).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			String targetPath = new File(Constant.APP_PATH + relative).getCanonicalPath();
			return targetPath.startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onResume() {
		// Repeated here so the marquee runs after returning to the screen, without a touch.
		tv.setFocusable(true);
		tv.setFocusableInTouchMode(true);
		tv.requestFocus();
		tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tv.setMarqueeRepeatLimit(-1);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scenicspot_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onCreate.
		application.removeActivity(this);
		super.onDestroy();
	}
}
