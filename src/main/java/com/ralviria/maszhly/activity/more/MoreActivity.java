/*
 * Builds the "more" menu screen. onCreate inflates the layout, routes each row's clicks to
 * onClick, registers updateReceiver for app-update and offline-package broadcasts, starts ShareSDK
 * with the Laiwang platform, writes a share image to the cache and attaches the one-key share
 * dialog to the share row. A click either starts another activity, shows a placeholder toast or
 * hands off to NetHelper. The broadcast actions that updateReceiver handles become progress
 * dialogs and toasts, partly through progressHandler, which owns mProgressDialog. onDestroy undoes
 * the receiver, SDK and application registrations made in onCreate.
 */
package com.ralviria.maszhly.activity.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.activity.Laiwang;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.ralviria.maszhly.util.HttpHelper;
import com.ralviria.maszhly.util.HttpHelperCallBack;
import com.ralviria.maszhly.util.NetHelper;
import com.ralviria.maszhly.util.ProgressDialogUtil;
import com.ralviria.maszhly.util.StringUtil;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多
 * 
 */
@SuppressLint("HandlerLeak")
public class MoreActivity extends Activity implements View.OnClickListener {
	private TextView title_tv;
	private RelativeLayout back_btn;
	private RelativeLayout layout3;
	private RelativeLayout layout4;
	private RelativeLayout layout5;
	private RelativeLayout layout6;
	private RelativeLayout layout7;
	private RelativeLayout layout8;
	private RelativeLayout layout9;
	TripApplication application;
	/**
	 * The code image is cached under this name inside the ShareSDK cache directory.
	 */
	private static final String FILE_NAME = "pic_glance_back.jpg";
	/**
	 * Full path of the share image, set by initImagePath; it is null when the image could not be
	 * prepared, and the share dialog reads it at click time.
	 */
	public static String TEST_IMAGE;
	public static String TEST_IMAGE_URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		// Paired with removeActivity in onDestroy, so the application's activity list is cleared
		// of this screen when it is destroyed.
		application.addActivity(this);
		setContentView(R.layout.more);
		init();

		// Download and parse progress arrive as broadcasts with these plain action strings; the
		// receiver stays registered for the activity's whole life and is removed in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("locationUpdate");
		filter.addAction("downloadOfflinePackagePrepared");
		filter.addAction("downloadOfflinePackageProgress");
		filter.addAction("downloadOfflinePackageSuccess");
		filter.addAction("downloadOfflinePackageFail");
		filter.addAction("parseOfflinePackageSuccess");
		filter.addAction("parseOfflinePackageFail");
		// 自动更新
		filter.addAction("downloadVersionDataPrepared");
		filter.addAction("downloadVersionDataProgress");
		filter.addAction("downloadVersionDataSuccess");
		filter.addAction("downloadVersionDataFail");
		filter.addAction("offlinePackageIsLatest");
		registerReceiver(updateReceiver, filter);

		// 第三方分享开放平台
		// 初始化SDK
		ShareSDK.initSDK(this);
		// 来往分享
		ShareSDK.registerPlatform(Laiwang.class);
		// The image path must be set before any share click, because the share dialog reads
		// TEST_IMAGE when it opens.
		initImagePath();
		// Must run after init: init makes this activity the share row's listener and OpenShare
		// replaces it. If the order were reversed, init would overwrite the share listener and the
		// share dialog would never open.
		OpenShare();
	}

	/**
	 * Looks up the title, back button and menu rows and routes all their clicks to onClick;
	 * setContentView must run first, otherwise findViewById returns null and the calls below
	 * throw.
	 */
	public void init() {
		title_tv = (TextView) findViewById(R.id.more_title_layout_title_tv);
		title_tv.setText(R.string.home_more);
		back_btn = (RelativeLayout) findViewById(R.id.more_title_layout_back);
		layout3 = (RelativeLayout) findViewById(R.id.more_two_dimension_code_layout);
		layout4 = (RelativeLayout) findViewById(R.id.more_app_share_layout);
		layout5 = (RelativeLayout) findViewById(R.id.more_guide_layout);
		layout6 = (RelativeLayout) findViewById(R.id.more_subscribe_layout);
		layout7 = (RelativeLayout) findViewById(R.id.more_Offline_package_layout);
		layout8 = (RelativeLayout) findViewById(R.id.more_feedback_layout);
		layout9 = (RelativeLayout) findViewById(R.id.more_update_layout);

		back_btn.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		layout5.setOnClickListener(this);
		layout6.setOnClickListener(this);
		layout7.setOnClickListener(this);
		layout8.setOnClickListener(this);
		layout9.setOnClickListener(this);
	}

	private void OpenShare() {
		layout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new OnekeyShare is built on every click, so TEST_IMAGE is read at that moment;
				// if initImagePath failed, the dialog receives a null path.
				OnekeyShare oks = new OnekeyShare();
				// 关闭sso授权
				oks.disableSSOWhenAuthorize();
				// 设置通知
				oks.setNotification(R.drawable.icon_app, getResources().getString(
						R.string.app_name));
				// text是分享文本，所有平台都需要这个字段
				oks.setText("我在马鞍山旅游客户端上分享了一款很不错的应用哟，值得你下载！:" + Constant.PROJECT_NAME + "apk/MASZHLY.apk");
				oks.setTitle("马鞍山旅游");
				oks.setUrl("http://www.travel-portal.example/");
				oks.setImagePath(TEST_IMAGE);// 确保SDcard下面存在此张图片
				// 启动分享GUI
				oks.show(v.getContext());
			}

		});
	}

	/**
	 * Writes the bundled code drawable once, as a full-quality JPEG, into the ShareSDK cache;
	 * later launches find the file and skip the decode. Any error, including a missing cache path
	 * or a failed write, is caught and leaves TEST_IMAGE null.
	 */
	private void initImagePath() {

		try {
			String cache = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = cache + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.more_two_dimension_code);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}

	}

	/**
	 * 获取服务端APK地址，成功后调用系统分享
	 */
	public void getAPKPath() {
		//获取本地APK版本号
		String version = null;

		// The installed package's version name is sent to the server; without it no request is
		// made and only a toast is shown.
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo("com.ralviria.maszhly", 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(version)) { //不能进行版本号对比
			Toast.makeText(MoreActivity.this, "获取应用信息失败", Toast.LENGTH_LONG).show();
		} else {
			HttpHelper httpHelper = new HttpHelper();
			RequestParams params = new RequestParams();
			// Both values travel as query parameters: interCode, and param, which holds the
			// version and terminal type flattened by StringUtil.paseMapToString.
			params.addQueryStringParameter("interCode", "AY00504");

			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("apkversionCode", version);
			paramMap.put("terminalType", "android");
			params.addQueryStringParameter("param", StringUtil.paseMapToString(paramMap));

			// onStart opens a progress dialog that both onSuccess and onFail dismiss, so every
			// path closes it before a toast or the chooser appears.
			httpHelper.get(Constant.HTTP_ALL_URL, params, new HttpHelperCallBack() {

				@Override
				public void onSuccess(String bodyString) {
					ProgressDialogUtil.dismissProgressDialog();
					try {
						JSONObject json = new JSONObject(bodyString);
						String msg = json.getString("msg");
						// Only the msg code "S000" counts as success; any other code, a missing or
						// null apkPath, or malformed JSON all end in the same failure toast.
						if ("S000".equals(msg)) {
							JSONObject resultJson = json.getJSONObject("result");
							String apkPath = "";
							if (!(resultJson.isNull("apkPath"))) {

								apkPath = resultJson.getString("apkPath");
							}
							if (TextUtils.isEmpty(apkPath)) {
								Toast.makeText(MoreActivity.this, "获取应用信息失败", Toast.LENGTH_SHORT)
										.show();
							} else {
								Intent i = new Intent(Intent.ACTION_SEND);
								i.setType("text/plain");
								i.putExtra(Intent.EXTRA_SUBJECT, "分享应用");
								// The link is plain concatenation with no separator added: if
								// PROJECT_NAME were "p/" and apkPath "apk/x.apk", the text would
								// end in "p/apk/x.apk".
								i.putExtra(Intent.EXTRA_TEXT, "马鞍山旅游:" + Constant.PROJECT_NAME + apkPath);
								startActivity(Intent.createChooser(i, getTitle()));
							}
						} else {
							Toast.makeText(MoreActivity.this, "获取应用信息失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						Toast.makeText(MoreActivity.this, "获取应用信息失败", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

				}

				@Override
				public void onStart() {
					ProgressDialogUtil.showProgressDialog(MoreActivity.this, "获取应用信息...");
				}

				@Override
				public void onFail(String msg) {
					ProgressDialogUtil.dismissProgressDialog();
					Toast.makeText(MoreActivity.this, "获取应用信息失败", Toast.LENGTH_SHORT).show();
				}
			});

		}

	}

	@Override
	protected void onDestroy() {
		// Balances registerReceiver in onCreate; ShareSDK.stopSDK likewise pairs with initSDK.
		unregisterReceiver(updateReceiver);

		ShareSDK.stopSDK(this);
		application.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Dialog for the offline package download; progressHandler creates and updates it, and it is
	 * dismissed on download success or failure. It is null until the first prepared broadcast.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * updateReceiver calls handleMessage directly rather than posting, so each step runs at once
	 * on the receiver's thread. what 1 opens the dialog, 2 sets its progress from arg1, and 3
	 * closes it and shows the parsing dialog.
	 */
	private Handler progressHandler = new Handler() {
		// True while the download dialog opened by case 1 counts as open; cleared only in case 3,
		// after a successful download.
		private boolean isOpen = false;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 下载失败时对话框已关闭,重新下载时再打开
				if (!isOpen || !mProgressDialog.isShowing()) {
					isOpen = true;
					mProgressDialog = ProgressDialogUtil.showProgressDialog(MoreActivity.this);
				}
				break;
			case 2:
				mProgressDialog.setProgress(msg.arg1);
				break;
			case 3:
				isOpen = false;
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
				// This parsing dialog comes from ProgressDialogUtil, not mProgressDialog, and
				// stays up until a parse broadcast calls dismissProgressDialog.
				ProgressDialogUtil.showProgressDialog(MoreActivity.this, "离线数据包解析中,请稍候...",
						false);
				break;
			}
		}

	};
	/**
	 * Handles two groups of actions. The app-update checks are separate ifs, while the
	 * offline-package actions form one else-if chain, so an action matches at most one branch in
	 * each group.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();
			// 软件自动更新
			if ("downloadVersionDataPrepared".equals(action)) {
				// A missing totalSize extra defaults to 0.
				int totalSize = intent.getIntExtra("totalSize", 0);
				ProgressDialogUtil.updateDownNewVersionProgress(0, totalSize);
			}
			if ("downloadVersionDataProgress".equals(action)) {
				int totalSize = intent.getIntExtra("totalSize", 0);
				int progress = intent.getIntExtra("progress", 0);
				ProgressDialogUtil.updateDownNewVersionProgress(progress, totalSize);
			}
			if ("downloadVersionDataSuccess".equals(action)) {
				application.setNewVersionDownloading(false);
				ProgressDialogUtil.dismissProgressDialog();
			}
			if ("downloadVersionDataFail".equals(action)) {
				application.setNewVersionDownloading(false);
				ProgressDialogUtil.dismissProgressDialog();
				Toast.makeText(MoreActivity.this, "新版本下载失败!", Toast.LENGTH_LONG).show();
			}
			// 数据更新
			if ("offlinePackageIsLatest".equals(action)) {
				ProgressDialogUtil.showNoUpdateDialog(MoreActivity.this);
			} else if ("downloadOfflinePackagePrepared".equals(action)) {
				Message msg = new Message();
				msg.what = 1;
				progressHandler.handleMessage(msg);
			} else if ("downloadOfflinePackageProgress".equals(action)) {// 下载进行中
				// A progress broadcast without the extra counts as 100, so the bar shows complete
				// rather than empty.
				int progress = intent.getIntExtra("progress", 100);
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = progress;
				progressHandler.handleMessage(msg);
			} else if ("downloadOfflinePackageSuccess".equals(action)) {// 下载成功
				Message msg = new Message();
				msg.what = 3;
				progressHandler.handleMessage(msg);
				// Once the parsing dialog replaces the download dialog, parsing is requested by
				// broadcast, passing the download's msg extra along unchanged.
				Intent parseIntent = new Intent("parseOfflinePackageStart");
				parseIntent.putExtra("msg", intent.getStringExtra("msg"));
				sendBroadcast(parseIntent);
			} else if ("downloadOfflinePackageFail".equals(action)) {// 下载失败
				// Only the download dialog is closed here and isOpen stays true, which is why case
				// 1 also checks isShowing before reusing it.
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
				Toast.makeText(context, intent.getStringExtra("msg"), Toast.LENGTH_SHORT).show();
			} else if ("parseOfflinePackageSuccess".equals(action)) {
				ProgressDialogUtil.dismissProgressDialog();
				Toast.makeText(context, "离线包更新成功", Toast.LENGTH_SHORT).show();
			} else if ("parseOfflinePackageFail".equals(action)) {
				ProgressDialogUtil.dismissProgressDialog();
				Toast.makeText(context, "离线包更新失败,请重试", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * 单击事件的响应
	 */
	@Override
	public void onClick(View v) {
		// The share row never reaches this switch, because OpenShare replaced its listener.
		switch (v.getId()) {
		// 二维码
		case R.id.more_two_dimension_code_layout:
			Intent i3 = new Intent(this, TwoDimencodeActivity.class);
			startActivity(i3);
			break;
		// 攻略大全
		case R.id.more_guide_layout:
			Toast.makeText(this, "正在建设中,敬请期待...", Toast.LENGTH_SHORT).show();
			break;
		// 订阅提醒
		case R.id.more_subscribe_layout:
			Toast.makeText(this, "正在建设中,敬请期待...", Toast.LENGTH_SHORT).show();
			break;
		// 离线包更新
		case R.id.more_Offline_package_layout:
			// Without a network, NetHelper.setNetworkMethod is called instead, and no local
			// version is read or compared.
			if (NetHelper.checkNetWorkStatus(this)) {
				// 判断数据库版本
				String localVersion = FileUtil.readContentFromFile(Constant.OFFLINE_JSON_VERSION);
				NetHelper.compareDB(MoreActivity.this, localVersion);
			} else {
				NetHelper.setNetworkMethod(MoreActivity.this);
			}
			break;
		// 软件反馈
		case R.id.more_feedback_layout:
			Intent i4 = new Intent(this, FeedbackActivity.class);
			startActivity(i4);
			break;
		// 当前版本
		case R.id.more_update_layout:
			NetHelper.checkUpdate(MoreActivity.this);
			break;
		case R.id.more_title_layout_back:
			finish();
			break;
		default:
			break;
		}
	}

}
