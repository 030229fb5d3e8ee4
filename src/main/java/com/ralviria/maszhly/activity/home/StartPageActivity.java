/*
 * Shows the splash screen with a pulsing loading label, asks the server whether a newer build
 * exists, then moves on to the guide or home screen. onCreate registers the download receiver and
 * calls autoUpdate, which either sends the version request backed by a 6-second timeout message or
 * navigates straight away. Every route ends in changeActivity, which posts a delayed message; the
 * handler then starts the next activity and finishes this one. The receiver relays
 * download-service broadcasts to the shared progress dialog, and onDestroy clears pending
 * messages, cancels the request and unregisters the receiver.
 */
package com.ralviria.maszhly.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.services.DataDownloadService;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.NetHelper;
import com.ralviria.maszhly.util.PreferenceUtil;
import com.ralviria.maszhly.util.ProgressDialogUtil;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *启动页
 */
public class StartPageActivity extends Activity{
	private PreferenceUtil pUtil;
	/**
	 * Read from preferences with a default of true, so a device with no stored value is sent to
	 * the guide page rather than home.
	 */
	private boolean firstIn;
	private static final int GO_GUIDE = 1;
	private static final int GO_HOME = 2;
	private static final int GO_CHECK = 3;
	/**
	 * Splash delay before navigating; autoUpdate doubles it to 6000 ms as the timeout for the
	 * update check.
	 */
	private static final int DELAY_MILLIS = 3000;
	/**
	 * Handle of the in-flight version request, kept so the handler and onDestroy can cancel it;
	 * stays null when no request was sent.
	 */
	private HttpHandler<String> http;
	private TextView loading;
	private String imei;
	/**
	 * 应用程序
	 */
	TripApplication application;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);	
        //开启百度任务
        TripApplication.getInstance().startBaiduTask();
		application = (TripApplication)getApplication();
		loading = (TextView) findViewById(R.id.loading);
		toAlpha(loading);
		pUtil = new PreferenceUtil(this);
		// Must be read before autoUpdate runs, because changeActivity picks the guide or home
		// message from this flag.
		firstIn =pUtil.getBooleanValueByKey("首次登录", true);
		IntentFilter filter = new IntentFilter();
		filter.addAction("downloadVersionDataPrepared");
		filter.addAction("downloadVersionDataProgress");
		filter.addAction("downloadVersionDataSuccess");
		filter.addAction("downloadVersionDataFail");
		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver leaks or unregistering throws.
		registerReceiver(updateReceiver, filter);
		autoUpdate();
		//获取IMEI
		TelephonyManager telephonyManager=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		imei = telephonyManager.getDeviceId();
		Log.i("imei", String.valueOf(imei));
		
	}
	
	/**
	 * 自动更新
	 * 
	 */
	private void autoUpdate() {
		/**
		 * 检查网络
		 */
		if (NetHelper.checkNetWorkStatus(this)) {
			// Timing example: a reply after 1 s removes the timeout and navigation happens about 3
			// s later, at 4 s; no reply means GO_CHECK fires at 6 s and navigation follows at 9 s.
			checkUpdate();
			handler.sendEmptyMessageDelayed(GO_CHECK, DELAY_MILLIS * 2);// 6秒内检查更新未返回则跳转
		} else {
			changeActivity();
		}
	}

	/**
	 * 检查网络下是否有最新安装包
	 */
	private void checkUpdate() {
		PackageManager manager = getPackageManager();
		String app_version_name = null;
		PackageInfo info;
		try {
			// Reads this app's own installed version name, which is sent to the server as the
			// current version.
			info = manager.getPackageInfo("com.ralviria.maszhly", 0);
			app_version_name = info.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Without a version name no request is built and http stays null, so the splash simply
		// waits the normal delay.
		if (TextUtils.isEmpty(app_version_name)) {
			changeActivity();
			return;
		} else {
			HttpUtils hu = new HttpUtils();
			// Parameters are joined with semicolons inside one param value, e.g. version 1.2 gives
			// param=apkversionCode=1.2;terminalType=android.
			String url = Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00504&param="
					+ "apkversionCode=" + app_version_name +";" + "terminalType=android";
			http = hu.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					ProgressDialogUtil.dismissProgressDialog();
					// A reply arrived, so the 6-second fallback is dropped; every branch below
					// then calls changeActivity or shows the update dialog itself.
					handler.removeMessages(GO_CHECK);
					try {
						JSONObject json = new JSONObject(responseInfo.result);
						int needUpdate = -1;
						String res = json.getString("msg").toString();
						// Only this msg value leads to parsing the result; any other value falls
						// back to normal navigation.
						if (res.equals("S000")) {
							// Missing fields get defaults (-1 or empty), so only an explicit
							// updateFlag of 1 opens the update dialog.
							needUpdate = json.isNull("updateFlag") == true ? -1 : json
									.getInt("updateFlag");
							JSONObject result = json.getJSONObject("result");
							String url = result.isNull("updatePath") == true ? "" : result
									.getString("updatePath");
							final int isForce = result.isNull("isForce") == true ? -1
									: result.getInt("isForce");
							String versionName = result.isNull("versionInfo") == true ? ""
									: result.getString("versionInfo");
							String appBrief = result.isNull("intro") == true ? "" : result
									.getString("intro");
							String versionBrief = result.isNull("updateLogs") == true ? ""
									: result.getString("updateLogs");
							if (needUpdate == 1) {
								/**
								 * 创建参数数据集合
								 */
								Bundle bundle = new Bundle();
								// updatePath is joined to the same base address used for the
								// request, so the server returns it as a relative path.
								bundle.putString("url", Constant.PROJECT_NAME + url);
								bundle.putString("versionName", versionName);
								bundle.putString("appBrief", appBrief);
								bundle.putString("versionBrief", versionBrief);
								bundle.putInt("needUpdate", needUpdate);
								bundle.putInt("isForce", isForce);
								Intent intent = new Intent(StartPageActivity.this,
										DataDownloadService.class);
								startService(intent);
								/**
								 * 监听对话框按钮点击
								 */
								ProgressDialogUtil.showNeedUpdateDialog(bundle,
										StartPageActivity.this, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// When the server marks the update as forced, the button
										// only closes this screen and never continues to guide or
										// home.
										if (1 == isForce) {// 强制升级
											StartPageActivity.this.finish();
										} else {
											changeActivity();
										}
									}
								});
							} else {
								// 无新版本
								changeActivity();
							}
						} else {
							changeActivity();
						}
					} catch (JSONException e) {
						changeActivity();
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
				}
				
			});			
		}
	}

	/**
	 * 跳转
	 */
	public void changeActivity() {
		// Both branches wait the same 3000 ms, so the splash stays visible even when the decision
		// is immediate.
		if(firstIn){
			handler.sendEmptyMessageDelayed(GO_GUIDE, DELAY_MILLIS);
		}else{
			handler.sendEmptyMessageDelayed(GO_HOME, DELAY_MILLIS);
		}
	}
	
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_GUIDE:
				// The request is cancelled before leaving, since this activity finishes right
				// after starting the next one.
				if (null != http && !http.isCancelled()) {
					http.cancel();
				}
				Intent main = new Intent(StartPageActivity.this, GuidePageActivity.class);
				StartPageActivity.this.startActivity(main);
				StartPageActivity.this.finish();
				break;
			case GO_HOME:
				if (null != http && !http.isCancelled()) {
					http.cancel();
				}
				Intent home = new Intent(StartPageActivity.this,HomeActivity.class);
				StartPageActivity.this.startActivity(home);
				StartPageActivity.this.finish();
				break;
			case GO_CHECK:
				// 检查更新超时，取消检查并直接跳转
				if (null != http && !http.isCancelled()) {
					http.cancel();
				}
				changeActivity();
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * 渐变动画
	 * 
	 */
	private void toAlpha(TextView tv) {
		// 定义一个动画
		final AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.1f, 1.0f);
		// 设置动画执行的时间
		alphaAnimation1.setDuration(1000L);
		// Infinite reverse repeat makes the label fade between 0.1 and 1.0 alpha, one 2-second
		// cycle per fade in and out.
		alphaAnimation1.setRepeatCount(Animation.INFINITE);
		alphaAnimation1.setRepeatMode(Animation.REVERSE);
		// 将动画绑定到TextView上
		tv.setAnimation(alphaAnimation1);
		alphaAnimation1.start();
	}
	
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("downloadVersionDataPrepared".equals(action)) {
				// Missing extras default to 0, so the dialog is reset to zero progress when a
				// download is announced.
				int totalSize = intent.getIntExtra("totalSize", 0);
				ProgressDialogUtil.updateDownNewVersionProgress(0, totalSize);
			}
			if ("downloadVersionDataProgress".equals(action)) {
				int totalSize = intent.getIntExtra("totalSize", 0);
				int progress = intent.getIntExtra("progress", 0);
				ProgressDialogUtil.updateDownNewVersionProgress(progress, totalSize);
			}
			if ("downloadVersionDataSuccess".equals(action)) {
				// Both end states clear the application's downloading flag and close the progress
				// dialog; only failure also shows a toast.
				application.setNewVersionDownloading(false);
				ProgressDialogUtil.dismissProgressDialog();
			}
			if ("downloadVersionDataFail".equals(action)) {
				application.setNewVersionDownloading(false);
				ProgressDialogUtil.dismissProgressDialog();
				Toast.makeText(StartPageActivity.this, "新版本下载失败!", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * 销毁页面的回调函数
	 */
	@Override
	protected void onDestroy() {
		// 返回键离开后不再跳转
		handler.removeCallbacksAndMessages(null);
		if (null != http) {
			http.cancel();
		}
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

}
