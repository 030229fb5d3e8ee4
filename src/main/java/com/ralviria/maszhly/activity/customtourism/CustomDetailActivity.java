package com.ralviria.maszhly.activity.customtourism;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * 定制线路详情: shows the "url" extra's page, from the offline package if it holds it, else from the
 * server.
 */
public class CustomDetailActivity extends Activity implements View.OnClickListener {
	private TripApplication application;
	private WebView mWebView;
	private RelativeLayout ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_custom_webview);
		((TextView) findViewById(R.id.custom_title_tv)).setText("定制线路详情");
		ivBack = (RelativeLayout) findViewById(R.id.custom_back);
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
		String url = getIntent().getStringExtra("url");
		// A null or empty extra loads nothing and leaves the page blank.
		if (!TextUtils.isEmpty(url)) {
			//优先加载离线包中的页面
			if (isInsideOfflineDir(url) && FileUtil.checkFileExist(Constant.OFFLINE_PACKAGE_DIR + url)) {
				mWebView.loadUrl("file://" + Constant.OFFLINE_PACKAGE_DIR + url);
			} else {
				mWebView.loadUrl(Constant.PROJECT_NAME + url);
			}
		}
	}

	/**判断离线文件是否位于离线包目录内*/
	private static boolean isInsideOfflineDir(String relative) {
		// Canonical paths resolve "..", "." and symbolic links before the prefix comparison.
		try {
			String basePath = new File(Constant.OFFLINE_PACKAGE_DIR).getCanonicalPath();
			String targetPath = new File(Constant.OFFLINE_PACKAGE_DIR + relative).getCanonicalPath();
			// The trailing separator stops sibling folders from matching. For example, with base
			// /a/pkg, the target /a/pkg2/x.html fails against "/a/pkg/". An empty relative path
			// resolves to the base itself and also returns false.
			return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			// If a path cannot be resolved, it is treated as outside the package, which sends the
			// load to the server.
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == ivBack) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}
}
