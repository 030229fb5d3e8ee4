/*
 * Network helpers for the app's Android screens. compareDB asks the server for its database
 * version and, if it differs from the local one, offers a download dialog whose positive button
 * broadcasts a start intent. On failure, compareDB may instead broadcast a success intent for an
 * existing local database. checkNetWorkStatus and setNetworkMethod test connectivity and open the
 * system network settings. downloadVoice and downloadSubVoices fetch missing audio files into the
 * voice cache. checkUpdate compares the installed versionName with the server, starts
 * DataDownloadService, and shows the update dialog when the server reports an update.
 */
package com.ralviria.maszhly.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.bean.common.SubScenic;
import com.ralviria.maszhly.bean.common.Voice;
import com.ralviria.maszhly.services.DataDownloadService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetHelper {

	// 比较本地与服务器的数据库版本
	public static void compareDB(final Context context,final String localDBVersion) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00622",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							String msg = jo.getString("msg");
							// Only the msg value S000 is acted on; any other value, or a JSON
							// error, ends without any visible result.
							if ("S000".equals(msg)) {
								String currentDBV = jo.getString("db_version");
								// An empty local version always triggers the dialog. Otherwise the
								// dialog appears whenever the strings differ, for example local
								// "3" against server "4". No ordering is applied, so an older
								// server value also triggers it.
								if (TextUtils.isEmpty(localDBVersion)
										|| !localDBVersion.equals(currentDBV)) {
									showDownloadOfflinePackageDialog(context, currentDBV);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						//查询失败
						PreferenceUtil pfu = new PreferenceUtil(context);
						// When the key is missing, "0" is returned, and that marks the version as
						// not yet recorded.
						String dbv = pfu.getValueByKey("数据库版本", "0");
						//本地有数据库版本而偏好中未记录时，发送离线包下载成功广播
						if (!TextUtils.isEmpty(localDBVersion) && "0".equals(dbv)) {
							Intent intent = new Intent("downloadOfflinePackageSuccess");
							intent.putExtra("msg", localDBVersion);
							context.sendBroadcast(intent);
						}
					}
				});
	}

	/**
	 * 下载离线包
	 */
	public static void showDownloadOfflinePackageDialog(
			final Context context, final String currentDBV) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(R.string.dialog_title);
		dialogBuilder.setMessage(R.string.need_download_new_db);
		dialogBuilder.setNegativeButton(R.string.btn_negative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialogBuilder.setPositiveButton(R.string.btn_positive,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog itself downloads nothing. It only broadcasts the start action
						// with the server's version for a receiver to act on.
						Intent intent = new Intent("downloadOfflinePackageStart");
						intent.putExtra("msg", currentDBV);
						context.sendBroadcast(intent);
					}
				});
		dialogBuilder.create();
		dialogBuilder.show();
	}

	/**
	 * 检测网络
	 */
	public static boolean checkNetWorkStatus(Context ctx){
		boolean result;
		// 得到连接管理器对象
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();

		// A null NetworkInfo means there is no active network, and it is treated the same as a
		// network that is present but not connected.
		if (netinfo != null && netinfo.isConnected()) {
			result = true;
			Log.i("NetStatus", "The net was connected");
		} else {
			result = false;
			Log.i("NetStatus", "The net was bad!");
		}
		return result;
	}

		public static void setNetworkMethod(final Activity activity) {
			// 提示对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?")
					.setPositiveButton("设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = null;
							// 判断手机系统的版本 即API大于10 就是3.0或以上版本
							if (Build.VERSION.SDK_INT > 10) {
								intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
							} else {
								intent = new Intent();
								ComponentName component = new ComponentName(
										"com.android.settings",
										"com.android.settings.WirelessSettings");
								intent.setComponent(component);
								intent.setAction("android.intent.action.VIEW");
							}
							activity.startActivity(intent);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}

	public static void downloadVoice(String voiceUrl, String localUrl) {
		HttpUtils fh = new HttpUtils();
		// The parent directory is everything before the last slash and is created before the
		// download starts. A localUrl with no slash makes lastIndexOf return -1, and substring
		// then throws.
		String dir = localUrl.substring(0, localUrl.lastIndexOf("/"));
		FileUtil.createDir(dir);
		// Both callbacks are empty, so the caller is not told whether the download succeeded or
		// failed.
		fh.download(Constant.PROJECT_NAME + voiceUrl, localUrl,
				new RequestCallBack<File>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
					}
				});
	}
	
	public static void downloadSubVoices(List<SubScenic> subScenics) {
		// A null or empty list does nothing.
		if (subScenics != null && subScenics.size() != 0) {
			for (int i = 0; i < subScenics.size(); i++) {
				Voice voice = subScenics.get(i).getVoice();
				if (voice != null) {
					String voiceUrl = voice.getUrl();
					// The cache path uses only the file name, so two voices whose URLs end in the
					// same name map to one local file, and the second is skipped as already
					// present.
					String localUrl = Constant.VOICE_CACHE
							+ FileUtil.getFileNameFromPath(voiceUrl);
					
					if (!FileUtil.checkFileExist(localUrl)) {
						// downloadVoice adds the server prefix itself
						NetHelper.downloadVoice(voiceUrl, localUrl);
					}
				}
			}
		}
	}

	/**
	 * 检测软件更新
	 */
	public static void checkUpdate(final Activity context) {
		// The version comes from a fixed package name. If that package is not found, or its
		// versionName is empty, a toast is shown and no request is sent.
		String currentVersion = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					"com.ralviria.maszhly", 0);
			currentVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if(TextUtils.isEmpty(currentVersion)) {
			Toast.makeText(context, "获取当前版本信息失败", Toast.LENGTH_LONG).show();
			return;
		}
		
		HttpUtils hu = new HttpUtils();
		// The installed versionName is placed straight into the query string, and the progress
		// dialog opened in onStart is dismissed in both result callbacks.
		hu.send(HttpRequest.HttpMethod.GET,
				Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00504&param=apkversionCode="+currentVersion+";terminalType=android",  
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						ProgressDialogUtil.showProgressDialog(context, "检查新版本...");
					}
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ProgressDialogUtil.dismissProgressDialog();
						Toast.makeText(context, "检查新版本失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ProgressDialogUtil.dismissProgressDialog();
						try {
							JSONObject jo = new JSONObject(
									arg0.result);
							String msg = jo.getString("msg");
							if ("S000".equals(msg)) {
								// Missing or null fields default to -1 for numbers and "" for
								// strings. With a missing updateFlag, needUpdate is -1 and the
								// code falls to the data-error toast.
								int needUpdate = jo.isNull("updateFlag")?-1:jo.getInt("updateFlag");
								// getJSONObject throws when result is absent, so a S000 reply
								// without it ends in the JSONException branch and its failure
								// toast.
								JSONObject result = jo.getJSONObject("result");
								String url = result.isNull("updatePath")?"":result.getString("updatePath");
								int isForce = result.isNull("isForce")?-1:result.getInt("isForce");
								String versionName = result.isNull("versionInfo")?"":result.getString("versionInfo");
								String appBrief = result.isNull("intro")?"":result.getString("intro");
								String versionBrief = result.isNull("updateLogs")?"":result.getString("updateLogs");
								if(needUpdate == 0) {
									ProgressDialogUtil.showNoUpdateDialog(context);
								}
								else if(needUpdate == 1) {
									Bundle urlBundle = new Bundle();
									urlBundle.putString("url", Constant.PROJECT_NAME + url);
									urlBundle.putString("versionName", versionName);
									urlBundle.putString("appBrief", appBrief);
									urlBundle.putString("versionBrief", versionBrief);
									urlBundle.putInt("needUpdate", needUpdate);
									urlBundle.putInt("isForce", isForce);
									context.startService(new Intent(context, DataDownloadService.class));
									ProgressDialogUtil.showNeedUpdateDialog(urlBundle, context,null);
								}
								else {

									Toast.makeText(context, "检查新版本数据出错",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(context, "未检测到新版本",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(context, "检查新版本失败",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

					}
				});
	}
}
