/*
 * Shows one recommended route's detail page in a WebView under a scrolling title. The route
 * arrives as a serializable RecommendInfo under the extra "line". Its web URL is loaded from the
 * offline package directory when the file exists there and resolves inside it, otherwise from the
 * server under Constant.PROJECT_NAME.
 */
package com.ralviria.maszhly.activity.recommendline;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.bean.common.RecommendInfo;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.ralviria.maszhly.util.TripApplication;

/**
 * 推荐线路详情Activity
 */
public class RecommendDetailActivity extends Activity implements OnClickListener {
	
	private TripApplication application;
	
	private RelativeLayout ivBack;
	private Button guiderPic;//导游图按钮
	private WebView mWebView;
	private RecommendInfo info;
	TextView tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);//添加Activity到栈中
		setContentView(R.layout.activity_recommend_webview);
		// Requires the starting intent to carry extras holding a RecommendInfo under line.
		info = (RecommendInfo) getIntent().getExtras().getSerializable("line");
		tv = (TextView) findViewById(R.id.recommend_title_tv);
		tv.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tv.setFocusable(true);
				tv.setFocusableInTouchMode(true);
				tv.requestFocus();// 获取焦点，供TextView滚动所用
				tv.setEllipsize(TruncateAt.MARQUEE);// 去掉则文字无法滚动
				tv.setMarqueeRepeatLimit(-1);// 设定重复次数，若为-1，则表无限重复
				return true;
			}
		});
		tv.setText("推荐线路详情");
		ivBack = (RelativeLayout) findViewById(R.id.recommend_back);
		ivBack.setOnClickListener(this);
		guiderPic = (Button) findViewById(R.id.recommend_guider);
		guiderPic.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.wv);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);// 允许访问文件
		webSettings.setSupportZoom(true);// 支持缩放
		webSettings.setBuiltInZoomControls(true);// 支持缩放工具栏
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		String url = info.getWebUrl();
		// A null or empty URL leaves the WebView blank.
		if(!TextUtils.isEmpty(url)){
			//优先加载离线包中的页面
			if(isInOfflineDir(url) && FileUtil.checkFileExist(Constant.OFFLINE_PACKAGE_DIR+url))
				mWebView.loadUrl("file://"+Constant.OFFLINE_PACKAGE_DIR+url);
			else
				mWebView.loadUrl(Constant.PROJECT_NAME + url);
		}
		
	}
	
	/**
	 * Resolves both paths with getCanonicalPath and accepts only a target inside the offline
	 * directory: with base /data/off, a.html gives /data/off/a.html and passes, while ../x.html
	 * gives /data/x.html and fails. The separator is appended so a sibling such as /data/off2 is
	 * not taken as inside /data/off; an IOException counts as outside.
	 */
	private static boolean isInOfflineDir(String path) {
		try {
			String base = new File(Constant.OFFLINE_PACKAGE_DIR).getCanonicalPath();
			String target = new File(Constant.OFFLINE_PACKAGE_DIR + path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	@Override
	protected void onResume() {
		// Repeats the touch-time setup so the title regains focus and its marquee keeps scrolling
		// when the activity comes back to the front.
		tv.setFocusable(true);
		tv.setFocusableInTouchMode(true);
		tv.requestFocus();// 获取焦点，供TextView滚动所用
		tv.setEllipsize(TruncateAt.MARQUEE);// 去掉则文字无法滚动
		tv.setMarqueeRepeatLimit(-1);// 设定重复次数，若为-1，则表无限重复
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recommend_back://返回按钮
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}
}
