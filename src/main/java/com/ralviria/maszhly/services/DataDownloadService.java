/*
 * Runs as a started service that listens for three broadcasts and does the matching job:
 * downloading a new APK and opening the installer, replacing the offline data package, or
 * unpacking that package into the database. Progress and results go back out as further broadcasts
 * whose action names mirror the request, such as downloadVersionDataProgress or
 * parseOfflinePackageFail. The receiver is registered in onCreate and unregistered in onDestroy,
 * so it lives exactly as long as the service.
 */
package com.ralviria.maszhly.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;
import com.ralviria.maszhly.util.HttpHelper;
import com.ralviria.maszhly.util.HttpHelperCallBack;
import com.ralviria.maszhly.util.ParserUtil;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DataDownloadService extends Service {

	private static final String TAG = "===DataDownloadService---";

	/**
	 * Appended to Constant.EXTERNAL_PATH to form the directory the APK is written to.
	 */
	private static final String APK_FILE_PATH = "/MASZHLY/apk/";
	
	private static final String APK_FILE_NAME_MASZHLY = "MASZHLY.apk";

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Returns the base class's restart mode; all work is started by broadcasts, not by this
		// call.
		return super.onStartCommand(intent, flags, startId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients talk to the service only through broadcasts.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Pairs with registerReceiver in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// 注册广播接收者: 只收本应用(持有签名级权限者)发出的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("downloadOfflinePackageStart");		
		filter.addAction("downloadVersionDataStart");
		filter.addAction("parseOfflinePackageStart");		
		
		// Only senders holding this package's DOWNLOAD permission can deliver these actions.
		registerReceiver(receiver, filter, getPackageName() + ".permission.DOWNLOAD", null);
	}

	// 广播接收器
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Overwritten on every onReceive call and holds only the action being handled.
		String action;

		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			// 下载新版本数据
			if ("downloadVersionDataStart".equals(action)) {
				String url = intent.getStringExtra("url");
				System.out.println("==收到下载新版本数据的广播:\nurl=" + url);
				downloadNewVersion(url);
			} else 
			// 下载离线数据包
			if ("downloadOfflinePackageStart".equals(action)) {
				// The "msg" extra carries the version, echoed back in the success broadcast.
				String newVersion = intent.getStringExtra("msg");
				downloadOfflinePackage(context,newVersion);
			} else
			// 解析离线数据包
			if("parseOfflinePackageStart".equals(action)){
				String currVersion = intent.getStringExtra("msg");	
				parseOfflinePackage(context,currVersion);
			}
		}

	}; 
	
	/**
	 * 下载新版本APK
	 */
	private void downloadNewVersion(String url) {
		final File file = FileUtil.createFile(Constant.EXTERNAL_PATH + APK_FILE_PATH,
				APK_FILE_NAME_MASZHLY);
		HttpHelper httpHelper = new HttpHelper();
		httpHelper.downloadScenicSpotData(url, file,
				new HttpHelperCallBack() {

					@Override
					public void onDownLoadPrepared(int totalSize) {
						super.onDownLoadPrepared(totalSize);
						System.out.println(TAG + "downloadNewVersion-->onDownLoadPrepared");
						Intent intent = new Intent("downloadVersionDataPrepared");
						intent.putExtra("totalSize", totalSize);
						sendBroadcast(intent);
					}

					@Override
					public void onDownloadSuccess() {
						System.out.println(TAG + "downloadNewVersion-->onDownloadSuccess");
						super.onDownloadSuccess();
						// 发送广播,提示下载成功
						Intent intent = new Intent("downloadVersionDataSuccess");
						sendBroadcast(intent);
						// 安装apk: 跳转到系统安装APK的界面
						Intent it = new Intent();
						// Needed because the activity is started from a Service context, which has
						// no task of its own.
						it.addFlags(
								Intent.FLAG_ACTIVITY_NEW_TASK);
						it.setAction(Intent.ACTION_VIEW);
						it.setDataAndType(Uri.fromFile(file), 
								"application/vnd.android.package-archive");
						startActivity(it);
					}
					
					@Override
					public void onDownloadProgress(int totalSize, int progress) {
						super.onDownloadProgress(totalSize, progress);
						System.out.println(TAG + "downloadNewVersion-->onDownloadProgress");
						// 发送下载进度广播
						Intent intent = new Intent("downloadVersionDataProgress");
						intent.putExtra("totalSize", totalSize);
						intent.putExtra("progress", progress);
						sendBroadcast(intent);
					}

					@Override
					public void onFail(String errMsg) {
						super.onFail(errMsg);
						System.out.println(TAG + "downloadNewVersion-->onFail");
						Intent intent = new Intent("downloadVersionDataFail");
						intent.putExtra("msg", errMsg);
						sendBroadcast(intent);
					}

				});
	}
	
	/**
	 * 下载离线数据包
	 */
	private void downloadOfflinePackage(final Context context, final String newVersion ) {
		// Without external storage the database is left untouched and only a fail broadcast is
		// sent.
		if(!TripApplication.getInstance().isExternalStorageExit()){
			// 发送广播: 下载失败(提示SD卡未插入,请检查)
			Intent intent = new Intent("downloadOfflinePackageFail");
			intent.putExtra("msg", "SD卡未插入,请检查");
			sendBroadcast(intent);	
		}else{
		// 删除原来数据库
		try {
			// The old database is dropped and rebuilt by initDB before the download starts, so the
			// previous data is gone even if the download then fails; a DbException here is only
			// printed.
			TripApplication.getInstance().getFd().dropDb();
		} catch (DbException e) {
			e.printStackTrace();
		}
		TripApplication.getInstance().initDB();
		// 删除原来的数据包
		FileUtil.deleteFile(Constant.OFFLINE_PACKAGE_PATH);
		// 创建数据包目录
		FileUtil.createDir(Constant.OFFLINE_PACKAGE_DIR);
		// 开始下载离线数据包
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(Constant.DL_NEW_DB_URL, Constant.OFFLINE_PACKAGE_PATH,
				new RequestCallBack<File>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						int progress;
						// A finished or unknown-size transfer counts as 100. Otherwise current 250
						// of total 1000 gives 0.25 * 100 = 25; the float cast keeps the division
						// from truncating to 0.
						if(current == total || total == 0){
							progress = 100;
						}else{
							progress = (int) ((((float)current)/total)*100);
						}
						Intent intent1 = new Intent("downloadOfflinePackageProgress");
						// At 100 the broadcast carries no progress extra, so listeners must treat
						// a missing value as completion.
						if(progress<100){
							intent1.putExtra("progress", progress);
						}
						sendBroadcast(intent1);
						super.onLoading(total, current, isUploading);
					}
					
					@Override
					public void onStart() {
						Intent intent = new Intent("downloadOfflinePackagePrepared");
						sendBroadcast(intent);
					}
					
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						//下载成功时发送广播
						Intent intent = new Intent("downloadOfflinePackageSuccess");
						intent.putExtra("msg", newVersion);
						sendBroadcast(intent);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 发送广播: 下载失败
						Intent intent = new Intent("downloadOfflinePackageFail");
						intent.putExtra("msg", "离线数据包下载失败");
						sendBroadcast(intent);	
					}
				});
		}
	}
	
	/**
	 * 解析离线数据包
	 */
	private void parseOfflinePackage(final Context context, final String currVersion){
		// If the package file is absent nothing runs, and neither a success nor a fail broadcast
		// is sent.
		final File offlinePackage = new File(Constant.OFFLINE_PACKAGE_PATH);
		if (offlinePackage.exists()) {
			// Unzipping and parsing run on a new thread because onReceive is called on the main
			// thread.
			Thread thread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// 解压离线数据包
						FileUtil.unzip(offlinePackage, Constant.OFFLINE_PACKAGE_DIR);
						// 解析数据包并存入数据库,然后发送解析完成广播
						ParserUtil.parseDataToDB(context);
						context.sendBroadcast(new Intent("parseOfflinePackageSuccess"));
					} catch (Exception e) {
						e.printStackTrace();
						context.sendBroadcast(new Intent("parseOfflinePackageFail"));
					}
				}
			});
			thread.start();
		}
	}
}
