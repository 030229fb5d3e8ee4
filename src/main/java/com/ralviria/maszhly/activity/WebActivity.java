/*
 * Shows a page in a WebView under a title bar, taking title, url and optional HTML desc from the
 * intent extras. Non-empty desc HTML is rendered directly. Otherwise url is loaded, with
 * Constant.PROJECT_NAME added in front when it contains no http or https scheme. Pages can call
 * the JavaScript bridge npjs.toScenicSpot, whose argument is parsed on the main thread to open the
 * scenic spot detail screen. Links ending in .mp4 are handed to another app through a VIEW intent
 * instead of loading in the WebView.
 */
package com.ralviria.maszhly.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.activity.scenic.ScenicSpotDetailActivity;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.TripApplication;

public class WebActivity extends Activity implements View.OnClickListener {
	private WebView mWebView;
	public static final String TITLE = "title";
	public static final String URL = "url";
	public static final String DESC = "desc";
	public static final String IMGURL = "IMGURL";
	private RelativeLayout ivBack;
	private TripApplication application;

	@SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_webview);
		// The intent must carry extras, because getExtras() is dereferenced directly. Any of the
		// three keys may be missing, in which case it reads as null.
		String title = getIntent().getExtras().getString(TITLE);
		String url = getIntent().getExtras().getString(URL);
		String desc = getIntent().getExtras().getString(DESC);
		Log.i("userid", "desc===" + desc + "///url===" + url);

		tv = (TextView) findViewById(R.id.more_title_layout_title_tv);
		// The first touch makes the title focusable and marquee-scrolling with unlimited repeats.
		// onResume applies the same settings.
		tv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				tv.setFocusable(true);
				tv.setFocusableInTouchMode(true);
				tv.requestFocus();
				tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tv.setMarqueeRepeatLimit(-1);
				return true;
			}
		});
		ivBack = (RelativeLayout) findViewById(R.id.more_title_layout_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.wv);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书验证失败时取消加载
				handler.cancel();
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns true after handing the link to another app so the WebView does not also
				// load it. Every other link returns false and loads inside the WebView.
				if (url.endsWith(".mp4") || url.endsWith("some other supported type")) {
					
					Intent i = new Intent("android.intent.action.VIEW");
					i.setData(Uri.parse(url));  //url为你要链接的地址
					startActivity(i); 
					return true;
				}
				return false;
			}
		});
		// Exposes JSInterface to page scripts as npjs. JavaScript is enabled above so that pages
		// can call it.
		mWebView.addJavascriptInterface(new JSInterface(), "npjs");

		// A null or single-space title falls back to the default text.
		if (title != null && !" ".equals(title)) {
			tv.setText(title);
		} else {
			tv.setText("详情");
		}
		// With a null or single-space url nothing is loaded, even when desc is set.
		if (url != null && !" ".equals(url)) {
			// desc takes precedence over url, and a desc that is empty or the text "null" counts
			// as absent.
			if (desc != null && !"null".equals(desc) && !"".equals(desc)) {
				Log.i("desc", desc + "");
				mWebView.loadDataWithBaseURL(null, desc, "text/html", "utf-8",null);
			} else {
				// The scheme check searches the whole string, so a relative path like "a/b.html"
				// is loaded as Constant.PROJECT_NAME + "a/b.html".
				if (url.indexOf("http://") == -1
						&& url.indexOf("https://") == -1) {
					mWebView.loadUrl(Constant.PROJECT_NAME + url);
				} else {
					mWebView.loadUrl(url);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		// tv is assigned in onCreate, which always runs before onResume.
		tv.setFocusable(true);
		tv.setFocusableInTouchMode(true);
		tv.requestFocus();
		tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tv.setMarqueeRepeatLimit(-1);
		super.onResume();
	}

	TextView tv;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_title_layout_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Created along with the activity on the main thread, so runnables posted to it run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();

	final class JSInterface {
		/**
		 * 
		 * 返回JS客户端点击的 type/id JSInterface：toScenicSpot("type=0&id=11") type=0 景点点击
		 * 
		 * @param pTypeAndId
		 *            type/id
		 */
		@JavascriptInterface
		public void toScenicSpot(final String pTypeAndId) {

			Log.d("-----  toScenicSpot  -----", pTypeAndId);

			// Bridge methods are called on a WebView background thread, so the parsing and the
			// activity start are posted to mHandler.
			mHandler.post(new Runnable() {
				public void run() {
					final String s = pTypeAndId;
					// For "type=0&id=11", the split gives "type=0" and "id=11", so type is "0" and
					// id is "11". This opens the detail screen with id "11". Type "1" is matched
					// but does nothing.
					if (s != null && !"".equals(s) && s.contains("&")) {
						String[] sp = s.split("&");
						String strType = sp[0];
						String strId = sp[1];
						String type = strType.split("=")[1];
						String id = strId.split("=")[1];
						if ("0".equals(type)) {
							Intent intent = new Intent(WebActivity.this,
									ScenicSpotDetailActivity.class);
							intent.putExtra("id", id);
							startActivity(intent);
						} else if ("1".equals(type)) {
						}
					}
				}
			});
		}
	}
}
