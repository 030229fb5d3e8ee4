/*
 * Process-wide application object, reachable through the static getInstance once onCreate has run.
 * onCreate starts the map engine and then prepares the local xUtils database, filling it from a
 * bundled SQL script when it has no tables. Open activities, a download flag and a news list are
 * held in memory for screens to share. Location starts separately through startBaiduTask, which
 * ties the Baidu location client to broadcasts in both directions.
 */
package com.ralviria.maszhly.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.lidroid.xutils.DbUtils;
import com.ralviria.maszhly.R;
import com.ralviria.maszhly.bean.common.NewsList;

/**
 * 应用: 打开的Activity, 本地数据库, 百度地图引擎与定位, 新版本下载状态。
 */
public class TripApplication extends Application {

	private static final String TAG = "TripApplication";
	/** 百度地图key: 这里没有给出 */
	private static final String BAIDU_KEY = "";

	private static TripApplication mInstance;

	public BMapManager mBMapManager;
	private DbUtils fd;
	/**
	 * Activities add themselves here so exitApp can finish them all; any activity not removed
	 * stays referenced.
	 */
	private List<Activity> activities = new ArrayList<Activity>();
	private boolean newVersionDownloading;
	private List<NewsList> newsLists;
	private LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		initEngineManager(this);
		initDB();
	}

	public static TripApplication getInstance() {
		return mInstance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭所有打开的Activity */
	public void exitApp() {
		// Loops over a copy, so removeActivity calls made while an activity finishes cannot
		// disturb the iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public boolean isNewVersionDownloading() {
		return newVersionDownloading;
	}

	public void setNewVersionDownloading(boolean newVersionDownloading) {
		this.newVersionDownloading = newVersionDownloading;
	}

	public void setNewsLists(List<NewsList> newsLists) {
		this.newsLists = newsLists;
	}

	public BMapManager getmBMapManager() {
		return mBMapManager;
	}

	/** 初始化百度地图引擎(MapView创建之前须已初始化) */
	public void initEngineManager(Context context) {
		mBMapManager = new BMapManager(context);
		mBMapManager.init(BAIDU_KEY, null);
	}

	/** SD卡是否已挂载 */
	public boolean isExternalStorageExit() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 本地数据库 Constant.DB_NAME */
	public DbUtils getFd() {
		// Created on first use and reused after that, so every caller shares one DbUtils.
		if (fd == null) {
			fd = DbUtils.create(this, Constant.DB_NAME);
		}
		return fd;
	}

	/**
	 * 打开本地数据库; 库中还没有任何表时执行随应用带的数据库 res/raw/maszhly: UTF-8的SQL文本, 每条语句以行末的';'结束,
	 * "--"开头的行是注释, 逐条执行。首次运行(还没有数据库)时连同其中的数据装入; 删库之后只重建空表, 由离线包填充。
	 */
	public void initDB() {
		// Checked before getDatabase, which creates the file, so this records whether the database
		// existed at launch.
		boolean firstRun = !getDatabasePath(Constant.DB_NAME).exists();
		SQLiteDatabase db = getFd().getDatabase();
		// Counts user tables only; the two bookkeeping tables can exist even in an otherwise empty
		// database.
		Cursor c = db.rawQuery("select count(*) from sqlite_master where type='table'"
				+ " and name not in ('android_metadata','sqlite_sequence')", null);
		int tables = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		if (tables > 0) {
			return;
		}
		BufferedReader reader = null;
		// Runs in one transaction, so any failure rolls back every statement and leaves no tables.
		// The next launch then retries, but as a non-first run that executes only CREATE
		// statements.
		db.beginTransaction();
		try {
			reader = new BufferedReader(new InputStreamReader(
					getResources().openRawResource(R.raw.maszhly), "UTF-8"));
			StringBuilder sql = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Only whole comment lines are skipped; a "--" after code on the same line stays
				// in the statement.
				if (line.trim().startsWith("--")) {
					continue;
				}
				sql.append(line).append('\n');
				// A statement ends only at a line ending in ';', so multi-line statements are
				// gathered first: "CREATE TABLE t (" followed by "id TEXT);" runs as one
				// statement.
				if (line.trim().endsWith(";")) {
					// The test is on the statement's leading text, so CREATE INDEX also runs on
					// later installs while INSERT does not.
					if (firstRun || sql.toString().trim().startsWith("CREATE"))
						db.execSQL(sql.toString());
					sql.setLength(0);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "installing res/raw/maszhly failed", e);
		} finally {
			db.endTransaction();
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 开始百度定位: 每次定位结果以"locationUpdate"广播(String extra lat, lng)发出; 收到定位请求广播
	 * "locationStart"时再取一次定位。
	 */
	public void startBaiduTask() {
		// Later calls do nothing, so the listener and receiver are registered only once.
		if (mLocationClient != null) {
			return;
		}
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll is the coordinate type the broadcast's lat and lng values are in.
		option.setCoorType("bd09ll");
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				Intent intent = new Intent(ActionConstant.ACTION_LOCATION_UPDATE);
				intent.putExtra(Constant.EXTRA_KEY_LATITUDE, String.valueOf(location.getLatitude()));
				intent.putExtra(Constant.EXTRA_KEY_LONGITUDE, String.valueOf(location.getLongitude()));
				sendBroadcast(intent);
			}

			@Override
			public void onReceivePoi(BDLocation location) {
			}
		});
		registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Each request broadcast asks for one more fix; the result arrives through the
				// listener above.
				mLocationClient.requestLocation();
			}
		}, new IntentFilter(ActionConstant.ACTION_LOCATION_REQUEST));
		// Starts only after both hooks are in place, so the first fix already has a listener.
		mLocationClient.start();
	}
}
