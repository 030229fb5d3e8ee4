/*
 * Runs the home screen: a two-page fragment pager with dot indicators, an auto-rotating
 * advertisement pager, and a weather panel for the city reported by Baidu location. onCreate
 * builds the views, starts location, registers a receiver for offline-package broadcasts and
 * starts DataDownloadService. Each location fix that carries a city name calls initData. initData
 * either shows cached weather from PreferenceUtil or calls queryWeather, and both paths end in
 * updateWeather. onStart and onStop own a scheduled task that advances the ad pager through a
 * main-thread Handler, while the receiver turns download broadcasts into dialog updates through
 * progressHandler.
 */
package com.ralviria.maszhly.activity.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralviria.maszhly.R;
import com.ralviria.maszhly.adapter.MyFragmentPagerAdapter;
import com.ralviria.maszhly.adapter.ViewPagerAdapter;
import com.ralviria.maszhly.bean.common.TemperatureBean;
import com.ralviria.maszhly.bean.common.TopAdvertisementInfo;
import com.ralviria.maszhly.bean.common.ViewWeather;
import com.ralviria.maszhly.bean.common.ViewWeatherBean;
import com.ralviria.maszhly.bean.db.scenic.Area;
import com.ralviria.maszhly.services.DataDownloadService;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.NetHelper;
import com.ralviria.maszhly.util.ParseJson;
import com.ralviria.maszhly.util.PreferenceUtil;
import com.ralviria.maszhly.util.ProgressDialogUtil;
import com.ralviria.maszhly.util.StringUtil;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {
	
	private LocationClient mLocationClient = null;
	/**
	 * City name used for the weather lookup; it keeps this default until a location callback
	 * replaces it with a non-null city, stripped of the character 市.
	 */
	private String area = "马鞍山";
	/**
	 * Grows across every updateWeather call, whereas list is replaced on each call.
	 */
	private List<ViewWeather> allViewPorts = new ArrayList<ViewWeather>();
	private List<ViewWeather> list = new ArrayList<ViewWeather>();
	private String lat;
	private String lng;
	//数据源设置
	private List<View> imageList;
	private ViewPager home_title_viewpager;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Index of the ad page shown; written by the ad pager listener on the main thread and by
	 * ScrollTask on the executor thread.
	 */
	private int currentItem = 0;
	
	//滑动动画的
	private ViewPager mPager;//页卡对象
    private ArrayList<Fragment> fragmentsList;
    private ImageView point_1,point_2;//页卡头标
    ViewPagerAdapter pagerAdapter;
    ArrayList<TopAdvertisementInfo> adlist = new ArrayList<TopAdvertisementInfo>();
    /**
     * Relative image paths; their count also sets the wrap-around point of ScrollTask, so adding a
     * path here adds a page to the rotation.
     */
    private String[] adimgs = { "iytx/imges/subjectImg/20140717/1.jpg", 
    		"iytx/imges/subjectImg/20140717/2.jpg", "iytx/imges/subjectImg/20140717/3.jpg", 
    		"iytx/imges/subjectImg/20140717/4.jpg" };
    private PreferenceUtil util;
    TripApplication application;
    TemperatureBean tp;// 当天温度数据
    Area ar;// 地点数据
    /**
	 * 地点名称
	 */
	String areaname,areaname1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_home);
		this.util = new PreferenceUtil(this);
		init();
		// 定位获取市名
		locationClient();
		IntentFilter filter = new IntentFilter();
		filter.addAction("downloadOfflinePackagePrepared");
		filter.addAction("downloadOfflinePackageProgress");
		filter.addAction("downloadOfflinePackageSuccess");
		filter.addAction("downloadOfflinePackageFail");
		filter.addAction("parseOfflinePackageSuccess");
		filter.addAction("parseOfflinePackageFail");
		registerReceiver(broadcastReceiver, filter);
		startService(new Intent(this, DataDownloadService.class));
		
	}
	
	
	/**
	 * Wires the two-page fragment pager with its indicator dots, then fills the ad pager with one
	 * TopAdvertisementInfo for each entry of adimgs.
	 */
	public void init(){
		//滑动viewpager
		 fragmentsList = new ArrayList<Fragment>();
	        mPager = (ViewPager)findViewById(R.id.mPager);
	        
	        point_1 = (ImageView)findViewById(R.id.view_img1);
	        point_2 = (ImageView)findViewById(R.id.view_img2);
	        
	        Fragment fragment1 = new Fragment1();
	        Fragment fragment2 = new Fragment2();
	        
	        fragmentsList.add(fragment1);
	        fragmentsList.add(fragment2);
	        
	        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
	        //滑动动画方法
	        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			    @Override
			    public void onPageSelected(int position) {
			        // Lights the dot of the selected page and dims the other; only positions 0 and
			        // 1 exist because fragmentsList holds two fragments.
			        switch (position) {
			        case 0:
			        	
			        		point_1.setImageResource(R.drawable.point_1);
			        		point_2.setImageResource(R.drawable.point_0);
						break;
			        case 1:
			        	
			        		point_2.setImageResource(R.drawable.point_1);
			        		point_1.setImageResource(R.drawable.point_0);

			        	break;

			        default:
			        	break;
			        }
			    }

			});
	        
	        point_1.setOnClickListener(new MyOnClickListener(0));
	        point_2.setOnClickListener(new MyOnClickListener(1));

			home_title_viewpager = (ViewPager) findViewById(R.id.home_ad_viewpager);
			for(int i=0; i < adimgs.length;i++){
				TopAdvertisementInfo topQ = new TopAdvertisementInfo();
				topQ.setImgUrl(adimgs[i]);
				adlist.add(topQ);
			}
			
			pagerAdapter = new ViewPagerAdapter(this, adlist);
			// 设置Adapter
			home_title_viewpager.setAdapter(pagerAdapter);
			// 设置监听,记录当前页
			home_title_viewpager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						private int oldPosition = 0;

						@Override
						public void onPageSelected(int position) {
							oldPosition = position;
							currentItem = position;
						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});

	}
		    /**头标点击监听 */
		    public class MyOnClickListener implements View.OnClickListener{
		        private int index=0;
		        
		        public MyOnClickListener(int i){
		            index=i;
		        }
		        @Override
		        public void onClick(View v) {
		            mPager.setCurrentItem(index);
		        }
		    }

		    
	 
		/**
		 * Chooses between cache and network for the current area. Cached values have the form
		 * timestamp&json, written by queryWeather. Does nothing for an empty area, and nothing
		 * when there is no cache and no network.
		 */
		public void initData(){
			if(!TextUtils.isEmpty(area)){ // 城市是否为空
				if (util.contains(area)){// 查看是否有该城市缓存数据
					String areaCallback = util.getValueByKey(area, "");
					String[] arr = areaCallback.split("&");
					long latestTime = Long.parseLong(arr[0]);
					// 缓存超过6小时且有网络时重新查询,否则使用缓存
					if(System.currentTimeMillis() - latestTime  > 21600000l && NetHelper.checkNetWorkStatus(HomeActivity.this)){
						queryWeather();
					}else{
						try {
							updateWeather(new JSONObject(arr[1]));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} 
				}else{
					if(NetHelper.checkNetWorkStatus(HomeActivity.this)){
						queryWeather();
					}
				}
			}
			
			
		}
		
		
		/**
		 * Sends an asynchronous GET for the area's weather; callbacks run later, so the screen
		 * updates only when onSuccess parses the reply.
		 */
		private void queryWeather(){
			HttpUtils httpUtils =  new HttpUtils();  
		    
		    try {
				// The name is URL-encoded twice, so the query parameter carries the
				// percent-encoded form of the already encoded name.
				areaname = URLEncoder.encode(area, "UTF-8");
				areaname1 = URLEncoder.encode(areaname, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} 
		    Log.i("userid", Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00626&param=cityName="+areaname1);
		    httpUtils.send(HttpRequest.HttpMethod.GET, Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00626&param=cityName="+areaname1,  
		        new RequestCallBack<String>() {  
		  
		            @Override  
		            public void onFailure(HttpException error, String msg) {  
		            	Toast.makeText(HomeActivity.this, "数据加载失败",  Toast.LENGTH_SHORT).show();
		            }  
		  
		            @Override  
		            public void onSuccess(ResponseInfo<String> responseInfo) {  
		            	try {
						JSONObject json = new JSONObject(responseInfo.result);
						String msg=json.getString("msg");
						// Only an S000 reply is cached, stamped with the current time so initData
						// can judge its age, and displayed. An S111 reply is ignored without a
						// message, and any other code is shown as a toast.
						if("S000".equals(msg)){
							util.putString(area,
									System.currentTimeMillis() + "&"+responseInfo.result);
							updateWeather(json);
						}else if(!msg.equals("S111")){
							StringUtil.setToastMessage(HomeActivity.this, StringUtil.showResultCodeString(msg));
						}
						} catch (JSONException e) {
							e.printStackTrace();
						}
		            }  
		  
		    }); 
		}
		
		
	/**
	 * 更新首页天气信息
	 * 
	 * @param json
	 */
	private void updateWeather(JSONObject json) {
		TextView tempBig = (TextView) findViewById(R.id.home_temperature_tv);
		TextView weather_date = (TextView) findViewById(R.id.home_weather_date);
		TextView weather_wind = (TextView) findViewById(R.id.home_weather_recommend);
		list = new ArrayList<ViewWeather>();

		ViewWeatherBean vp = ParseJson.getViewWeather(json);
		if (vp != null && vp.getVps() != null && vp.getVps().size() > 0) {
			if (vp != null && vp.getVps() != null && vp.getVps().size() > 0) {
				this.allViewPorts.addAll(vp.getVps());
				for (ViewWeather port : vp.getVps()) {
					list.add(port);
				}
			}
			tempBig.setText(list.get(0).getCityTemp());
			weather_date.setText(list.get(0).getCityDate());//获取当前天气情况
			weather_wind.setText(list.get(0).getCityMessage());//获取当天综合天气情况
		}
	}
	
	/**
	 * Starts Baidu location with GPS priority and bd09ll coordinates. Every callback that carries
	 * a city updates area, lat and lng, then calls initData.
	 */
	private void locationClient() {
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		// 设置定位条件
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setPriority(LocationClientOption.GpsFirst);// 设置Gps优先定位方式
		option.setScanSpan(500);
		mLocationClient.setLocOption(option);

		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation arg0) {

			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					area = location.getCity(); // 获取城市名称
					if(area !=null){
						// A reported name with the 市 suffix becomes the bare city name, which is
						// the form used as the cache key and query parameter.
						if(area.contains("市")){
							area = area.replaceAll("市", ""); // 获取城市名称不包括市
						}
					Log.i("userid", "-------城市-----"+area);
					double latitude = location.getLatitude();// 获取纬度信息
					double longitude = location.getLongitude();// 获取经度信息
					lat = String.valueOf(latitude);
					lng = String.valueOf(longitude);
					initData();
					}
				}
			}

		});
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	/**
	 * 广告图轮播切换任务
	 * 
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (home_title_viewpager) {
				System.out.println("currentItem: " + currentItem);
				// Wraps past the last image: with four images, index 3 becomes (3 + 1) % 4 = 0.
				currentItem = (currentItem + 1) % adimgs.length;
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/**
	 * A new executor is created on every start because onStop shuts down the previous one, and a
	 * shut-down executor cannot accept tasks again. The first switch comes after 1 s, then one
	 * every 10 s.
	 */
	@Override
	protected void onStart() {
		//当Activity显示出来时，每10秒切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 10,
				TimeUnit.SECONDS);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		//当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}
	
	
	/**
	 * Created on the main thread during field setup, so its messages are handled there, where the
	 * ViewPager may be changed.
	 */
	private Handler handler = new Handler() { 
		public void handleMessage(android.os.Message msg) { home_title_viewpager.setCurrentItem(currentItem);
		}
		
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		default:
			break;
		}

	}

	/**
	 * Asks before leaving; confirming calls application.exitApp, and cancelling only closes the
	 * dialog.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确定退出应用？");
		builder.setPositiveButton("确　定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				application.exitApp();
			}
		});
		builder.setNegativeButton("取　消", null);
		builder.create().show();

	}

	/**
	 * Undoes onCreate: stops location updates, unregisters the receiver registered there, and
	 * removes this activity from the application's list.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.stop();
		unregisterReceiver(broadcastReceiver);
		application.removeActivity(this);
		
	}
	
	
	// 离线包数据下载
		private ProgressDialog mProgressDialog;
		/**
		 * what 1 opens the download dialog, 2 sets its progress to arg1, 3 closes it and shows a
		 * parsing dialog. isOpen keeps repeated prepared broadcasts from stacking dialogs.
		 */
		private Handler progressHandler = new Handler() {
			private boolean isOpen = false;

			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					// 下载失败时对话框已关闭,重新下载时再打开
					if (!isOpen || !mProgressDialog.isShowing()) {
						isOpen = true;
						mProgressDialog = ProgressDialogUtil
								.showProgressDialog(HomeActivity.this);
					}
					break;
				case 2:
					if (mProgressDialog != null) {
						mProgressDialog.setProgress(msg.arg1);
					}
					break;
				case 3:
					isOpen = false;
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					ProgressDialogUtil.showProgressDialog(HomeActivity.this,
							"离线数据包解析中,请稍候...", false);
					break;
				}
			}

		};

		/**
		 * Calls progressHandler.handleMessage directly, so each broadcast updates the dialog at
		 * once on the receiver's thread instead of being queued.
		 */
		private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("downloadOfflinePackagePrepared".equals(action)) {
					Message msg = new Message();
					msg.what = 1;
					progressHandler.handleMessage(msg);
				} else if ("downloadOfflinePackageProgress".equals(action)) {
					// A progress broadcast with no progress extra is treated as 100.
					int progress = intent.getIntExtra("progress", 100);
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = progress;
					progressHandler.handleMessage(msg);
				} else if ("downloadOfflinePackageSuccess".equals(action)) {
					Message msg = new Message();
					msg.what = 3;
					progressHandler.handleMessage(msg);
					// After a successful download, announces parseOfflinePackageStart and passes
					// on the download's msg extra. The later parse success or failure broadcast
					// closes the parsing dialog.
					Intent parseIntent = new Intent("parseOfflinePackageStart");
					parseIntent.putExtra("msg",
							intent.getStringExtra("msg"));
					sendBroadcast(parseIntent);
				} else if ("downloadOfflinePackageFail".equals(action)) {
					if (mProgressDialog != null)
						mProgressDialog.dismiss();
					Toast.makeText(context, intent.getStringExtra("msg"),
							Toast.LENGTH_SHORT).show();
				} else if ("parseOfflinePackageSuccess".equals(action)) {
					ProgressDialogUtil
							.dismissProgressDialog();
					Toast.makeText(context, "离线包更新成功", Toast.LENGTH_SHORT).show();
				} else if ("parseOfflinePackageFail".equals(action)) {
					ProgressDialogUtil
							.dismissProgressDialog();
					Toast.makeText(context, "离线包更新失败,请重试", Toast.LENGTH_LONG)
							.show();
				}
			}

		};

}
