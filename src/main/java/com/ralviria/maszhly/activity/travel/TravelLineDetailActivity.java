/*
 * Shows a travel route's page in a WebView. It loads the page from the offline package directory
 * when a matching file exists there, and from the server otherwise. onCreate reads the relative
 * path from the "url" extra, sets up the title marquee and the web settings, then picks the
 * source. Before the local file is used, isInsideOfflineDir confirms that the path stays within
 * the offline directory.
 */
package com.ralviria.maszhly.activity.travel;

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

public class TravelLineDetailActivity extends Activity implements View.OnClickListener {
	private TripApplication application;

	private WebView mWebView;
	/**网页地址*/
	private String url;
	/**标题栏*/
	TextView tv;
	/**默认返回键*/
	private RelativeLayout ivBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_travel_webview);
		url = getIntent().getStringExtra("url");
		tv = (TextView)findViewById(R.id.travel_title_tv);

		/**触摸标题时开启跑马灯效果*/
		tv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tv.setFocusable(true);
				tv.setFocusableInTouchMode(true);
				tv.requestFocus();
				tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tv.setMarqueeRepeatLimit(-1);
				return true;
			}
		});

		tv.setText("旅行社线路详情"); //标题
		ivBack = (RelativeLayout)findViewById(R.id.travel_back);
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
	    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
		// An empty or missing url loads nothing, leaving the WebView blank.
		if (!TextUtils.isEmpty(url)) {
			if(isInsideOfflineDir(url) && FileUtil.checkFileExist(Constant.OFFLINE_PACKAGE_DIR + url)){
				mWebView.loadUrl("file://" + Constant.OFFLINE_PACKAGE_DIR + url);
			}else{
				mWebView.loadUrl(Constant.PROJECT_NAME + url);
			}
			
		}
	}
	/**判断离线文件是否位于离线包目录内*/
	private static boolean isInsideOfflineDir(String relative) {
		try {
			String basePath = new File(Constant.OFFLINE_PACKAGE_DIR).getCanonicalPath();
			String targetPath = new File(Constant.OFFLINE_PACKAGE_DIR + relative).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside, which sends the load to the
			// server.
			return false;
		}
	}
	@Override
	protected void onResume() {
		// Repeats the marquee setup on every resume, so the title scrolls without needing a touch.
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
		case R.id.travel_back:
			finish();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Removes the screen from the application's activity list registered in onCreate.
		application.removeActivity(this);
		super.onDestroy();
	}
}
