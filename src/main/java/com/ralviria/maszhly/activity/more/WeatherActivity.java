/*
 * Shows a weather forecast for one city, taken from the device location or picked by the user. The
 * location listener and the city-picker result both write the shared `area` field and then call
 * initData. initData sends a GET request with the city name and, on a success code, fills the main
 * views from the first returned entry and the secondary views from the second. The title bar's
 * back area closes the screen, and its right area opens ChooseCitys. Each launch also resets the
 * selections stored in the "city_name" preferences.
 */
package com.ralviria.maszhly.activity.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.ralviria.maszhly.R;
import com.ralviria.maszhly.bean.common.CityResponse;
import com.ralviria.maszhly.bean.common.Temperature;
import com.ralviria.maszhly.bean.common.TemperatureBean;
import com.ralviria.maszhly.bean.common.ViewWeather;
import com.ralviria.maszhly.bean.common.ViewWeatherBean;
import com.ralviria.maszhly.bean.db.scenic.Area;
import com.ralviria.maszhly.util.CityXmlPraser;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.NetHelper;
import com.ralviria.maszhly.util.ParseJson;
import com.ralviria.maszhly.util.ProgressDialogUtil;
import com.ralviria.maszhly.util.StringUtil;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * Registered with TripApplication on create and removed on destroy, so the application's exitApp
 * can finish it.
 */
public class WeatherActivity extends Activity implements View.OnClickListener{
	TextView temp,text,day,tvTitle,tempBig;
	ImageView pub_right_btn;
	private BitmapUtils bu;
	TextView pub_right_tv;
	private RelativeLayout ivBack;
	private RelativeLayout right_layout;
	  protected SharedPreferences sp;
	int page=0;
	private ProgressDialog mProgressDialog;
	private Dialog networkSettingDialog;
	TripApplication ta;
	private Dialog exitDialog;
	public static final int REQUEST_CODE_CHOOSE_CITY = 1;
	private String city;
	private LocationClient mLocationClient = null;
	/**
	 * -1 means no city id is known; onActivityResult writes the chosen city to preferences only
	 * when this is above -1.
	 */
	private int cityId = -1;
	private String lng, lat;
	private boolean parseout;
	/**
	 * City name sent in the forecast query. It starts as a fixed default and is replaced by each
	 * located city (with 市 removed) or by each city the user picks.
	 */
	private String area = "马鞍山";
	Area ar;
	String  areaname ;
	String  areaname1 ;
	TemperatureBean tp;
	/**
	 * Entries from the latest successful response, in response order: index 0 feeds the main views
	 * and index 1 the second-day views.
	 */
	private List<ViewWeather> list = new ArrayList<ViewWeather>();
	@SuppressLint("CutPasteId") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ta=TripApplication.getInstance();
		ta.addActivity(this);
		setContentView(R.layout.activity_weather);
		
		ivBack = (RelativeLayout) findViewById(R.id.more_title_layout_back);
		ivBack.setOnClickListener(this);

		right_layout = (RelativeLayout) findViewById(R.id.more_title_layout_right);
		right_layout.setVisibility(View.VISIBLE);
		TextView more_title_layout_title_tv = (TextView) findViewById(R.id.more_title_layout_title_tv);
		more_title_layout_title_tv.setText("天气预报");

		locationClient();
		pub_right_tv = (TextView)findViewById(R.id.pub_right_tv);
		pub_right_btn = (ImageView)findViewById(R.id.pub_right_btn);
		// The picker receives the currently shown city as "NowCity"; its answer comes back through
		// onActivityResult under REQUEST_CODE_CHOOSE_CITY.
		right_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeatherActivity.this, ChooseCitys.class);
				intent.putExtra("NowCity", pub_right_tv.getText().toString().trim());
				startActivityForResult(intent, REQUEST_CODE_CHOOSE_CITY);
			}
		});
		
		tvTitle=(TextView)findViewById(R.id.more_title_layout_title_tv);
		tvTitle.setText("天气预报");
		
		bu = new BitmapUtils(this);
		// Runs on every creation, so selections saved by earlier visits do not carry over into
		// this one.
		clearData();
	}
	/**
	 * Writes null for the "chooseschool" and "city_name" strings and -1 for "campus_id". A null
	 * string in an Editor removes that key, and commit writes synchronously before returning.
	 */
	private void clearData(){
		SharedPreferences sp = getSharedPreferences("city_name", MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("chooseschool", null);
		editor.putString("city_name", null);
		editor.putInt("campus_id", -1);
		editor.commit();
	
	}

	/**
	 * 客户定位入口
	 */
	private void locationClient() {
		mLocationClient = new LocationClient(this);

		// 位置参数设置
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 自动获取gps
		option.setAddrType("all"); // 获取详细信息
		option.setCoorType("bd09ll"); // 返回国测局经纬度坐标系：gcj02 ,百度墨卡托坐标系：bd09 ,百度经纬度坐标系：bd09ll
		option.setPriority(LocationClientOption.GpsFirst); // 设置gps优先
		// With a 500 ms span the client keeps reporting fixes until onDestroy stops it. Every fix
		// that carries a city calls initData, so each one starts a new request and progress
		// dialog.
		option.setScanSpan(500); // 设置定时定位的时间间隔。单位ms

		mLocationClient.setLocOption(option);
		// 位置检测监听器
		mLocationClient.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation location) {
				if(location != null) {
					area = location.getCity();
					if(null != area){
						// replaceAll removes every 市 in the name, e.g. "X市" becomes "X", so the
						// query carries the bare city name.
						if(area.contains("市")){
							area = area.replaceAll("市", "");
						}
						Log.i("userid", "-------城市-----" + area);
						double Lat_ = location.getLatitude();
						double Lng_ = location.getLongitude();
						lat = String.valueOf(Lat_);
						lng = String.valueOf(Lng_);
						// Reads the `area` value assigned just above, so this call must stay after
						// that assignment.
						initData();
					}
				}
			}

			public void onReceivePoi(BDLocation poiLocation) {

			}
		});
		mLocationClient.start();
		mLocationClient.requestLocation();//发起连续定位
	}

	@Override
	public void onClick(View v) {
		// Only the back area is routed here; the right area has its own listener set in onCreate.
		if (v == ivBack) {
			finish();
		}
	}

	/**
	 * Updates the screen asynchronously: it returns right after queuing the request, and the views
	 * change later in onSuccess.
	 */
	public void initData(){
		final TextView tempBig=(TextView)findViewById(R.id.weather_temperaturebig);
		final TextView text=(TextView)findViewById(R.id.weather_text);
		final TextView city = (TextView)findViewById(R.id.weather_city);
		final TextView subtext1=(TextView)findViewById(R.id.weather_text1);
		final TextView subday2=(TextView)findViewById(R.id.weather_subday2);
		final TextView temperature1=(TextView)findViewById(R.id.weather_temperature1);

		// When offline, NetHelper takes over and no request is sent, so the views keep their
		// current contents.
		if (!NetHelper.checkNetWorkStatus(this)) {
			NetHelper.setNetworkMethod(this);
		}else {
			// A dialog is shown here and again in onStart; both onSuccess and onFailure dismiss it
			// through ProgressDialogUtil.
			ProgressDialogUtil.showProgressDialog(this,"数据加载中...");
			
			HttpUtils fh = new HttpUtils();
			try {
				// The name is encoded twice. For example, "a b" becomes "a+b" after the first pass
				// and "a%2Bb" after the second, and the second value is the one sent.
				areaname = URLEncoder.encode(area,"UTF-8");
				
				areaname1 = URLEncoder.encode(areaname,"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// Only the city name varies; the base path, action and interface code are fixed.
			String url = Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00626&param=cityName="+areaname1;
			fh.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							ProgressDialogUtil.showProgressDialog(WeatherActivity.this,"正在加载数据...");
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(WeatherActivity.this, "数据获取失败",
									Toast.LENGTH_SHORT).show();
							ProgressDialogUtil.dismissProgressDialog();

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// Dismissing first clears the dialog on every outcome, including a
							// JSON parse error below.
							ProgressDialogUtil.dismissProgressDialog();
							JSONObject json;
							try {
								json = new JSONObject(arg0.result);

							String msg = json.getString("msg");
							// "S000" means data follows. "S111" is ignored without a message, and
							// any other code is shown as a toast through StringUtil's code-to-text
							// mapping.
							if("S000".equals(msg)){
								Log.e("json","json");
								ViewWeatherBean vp = ParseJson.getViewWeather(json);
								// An empty or missing list returns early, leaving the previous
								// forecast on screen.
								if (vp == null || vp.getVps() == null || vp.getVps().size() <= 0) {
									return;
								}
								if(vp != null && vp.getVps() != null && vp.getVps().size() > 0) {
									// The list is rebuilt from scratch, so entries from an earlier
									// city never mix with the new ones.
									list.clear();
									for(ViewWeather port : vp.getVps()) {
										list.add(port);
									}
									
									tempBig.setText(list.get(0).getCityTemp());
									city.setText(list.get(0).getCityName());
									text.setText(list.get(0).getCityMessage());
									// With only one entry in the result, the second day's texts are left empty.
									ViewWeather next = list.size() > 1 ? list.get(1) : new ViewWeather();
									subtext1.setText(next.getCityMessage());
									subday2.setText(next.getCityDate());
									temperature1.setText(next.getCityTemp());
									// Shows the city name from the response in the right title
									// area, which is then passed to the picker as "NowCity".
									pub_right_tv.setText(list.get(0).getCityName());
									
							}
								
				}else if(!msg.equals("S111")){
					// Reached for every code other than "S000" and "S111".
					StringUtil.setToastMessage(
							WeatherActivity.this,
							StringUtil.showResultCodeString(msg));
				}

				} catch (JSONException e) {
					// A malformed body or a missing "msg" key is only logged; the views keep their
					// previous values.
					e.printStackTrace();
				}
							
						}
					});
		}
		
	}
	
	/**
	 * Converts each object in the "result" array to a Temperature with Gson and sets the list on
	 * the bean. If the array is empty, or the key is missing or unreadable, it returns a new bean
	 * without calling setTbs.
	 */
	public TemperatureBean getLocalWeather(JSONObject jso){
		TemperatureBean vpb = new TemperatureBean();
		List<Temperature> vpbs = new ArrayList<Temperature>();
		try {
			JSONArray views = jso.getJSONArray("result");
			if (views != null && views.length() > 0) {
				for ( int l = 0; l<views.length(); l++ ){
					JSONObject view = views.getJSONObject(l);
					Gson gs = new Gson();
					
					Temperature t = gs.fromJson(view.toString(), Temperature.class);
					vpbs.add(t);
				}
				vpb.setTbs(vpbs);
				return vpb;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return vpb;
	}
	
	/**
	 * 通知用户退出
	 */
	public void showExitDialog(String msg) {
		// The dialog is built once and reused; later calls only replace the message text before
		// showing it again.
		if (exitDialog == null) {
			exitDialog = new Dialog(WeatherActivity.this,android.R.style.Theme_Dialog);
			exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			exitDialog.setContentView(R.layout.dialog_nwb);

			TextView title = (TextView) exitDialog.findViewById(R.id.dialog_nwb_title);
			title.setText("警告");
			TextView dialogMsg = (TextView) exitDialog.findViewById(R.id.dialog_nwb_msg);
			dialogMsg.setText(msg);
			
			Button bt1 = ((Button) exitDialog.findViewById(R.id.dialog_nwb_btn1));
			Button bt2 = ((Button) exitDialog.findViewById(R.id.dialog_nwb_btn2));

			bt1.setTextSize(20);
			bt1.setText("退        出");
			// Leaves exit as the only choice.
			bt2.setVisibility(View.GONE);
			
			bt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (ta.getmBMapManager() != null) {
						// The map manager is destroyed before exitApp so it is released ahead of
						// the shutdown.
						ta.getmBMapManager().destroy();
					}
					ta.exitApp();
				}
			});
			
			exitDialog.setCanceledOnTouchOutside(false);
			// Returning true consumes every key, including back, so the dialog can only be closed
			// with its button.
			exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
					return true;
				}
			});
			
		} else {
			// This looks up the message view, not the title; the title stays as set on the first
			// build.
			TextView title = (TextView) exitDialog.findViewById(R.id.dialog_nwb_msg);
			title.setText(msg);
		}
		exitDialog.show();
	}
	
	/**
	 * 网络设置对话框
	 */
	private void showNetworkSettingDialog() {
		// Built and shown on the first call; later calls only show it again if it is hidden.
		if (networkSettingDialog == null) {
			networkSettingDialog = new Dialog(WeatherActivity.this,android.R.style.Theme_Dialog);
			networkSettingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			networkSettingDialog.setContentView(R.layout.dialog_nwb);

			((TextView) networkSettingDialog.findViewById(R.id.dialog_nwb_title)).setText("提示");
			((TextView) networkSettingDialog.findViewById(R.id.dialog_nwb_msg)).setText("当前网络未连接");
			
			Button bt1 = ((Button) networkSettingDialog.findViewById(R.id.dialog_nwb_btn1));
			Button bt2 = ((Button) networkSettingDialog.findViewById(R.id.dialog_nwb_btn2));

			bt1.setTextSize(20);
			bt1.setText("设    置");
			bt2.setText("退    出");
			bt2.setTextSize(20);
			
			bt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The first button opens the system data roaming settings and leaves the
					// dialog open.
					Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
					startActivity(intent);
				}
			});
			
			bt2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (ta.getmBMapManager() != null) {
						ta.getmBMapManager().destroy();
					}
					ta.exitApp();
				}
			});
			networkSettingDialog.setCanceledOnTouchOutside(false);
			networkSettingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
					return true;
				}
			});
			networkSettingDialog.show();
			
		} else {
			if (!networkSettingDialog.isShowing()) {
				networkSettingDialog.show();
			}
		}
	}
	
	/**
	 * Any dialog still showing is dismissed before a new one is created. The new dialog can be
	 * cancelled with back but not by touching outside it.
	 */
	public ProgressDialog showProgressDialog(String message) {
		if (mProgressDialog != null) {
			dismissProgressDialog();
		}

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(message.toString());
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();

		return mProgressDialog;
	}

	/**
	 * Dismiss the last progress dialog that was shown
	 */
	public void dismissProgressDialog() {
		// The field is cleared only when a showing dialog is dismissed; a dialog that is not
		// showing stays referenced until the next showProgressDialog call replaces it.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	@Override
	protected void onDestroy() {
		ta.removeActivity(this);
		// Ends the repeated fixes started in locationClient, so no further initData calls are made
		// after destruction.
		mLocationClient.stop();
		super.onDestroy();
	}
	/**
	 * 处理界面跳转
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any returned Intent with a non-empty "city" is applied.
		switch (requestCode) {
		case REQUEST_CODE_CHOOSE_CITY:
			if(data != null) {
				city = data.getStringExtra("city");
				if(!TextUtils.isEmpty(city)){
					pub_right_tv.setText(city);
					// Replaces `area` so that initData queries the chosen city, and later location
					// fixes will overwrite it again.
					area = city;
					initData();
					// Scans the bundled city list and stops at the first entry whose name contains
					// the chosen city; parse and read errors are only logged.
					CityXmlPraser praser = new CityXmlPraser(
							getResources().openRawResource(R.raw.citys));
					try {
						List<CityResponse> dcCityList = praser.getCityList();
						for (CityResponse cit : dcCityList) {
							if (cit.getCityName().indexOf(city) >= 0) {
								break;
							}
						}

					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
						// Saves "city_name" and "city_id" together only when a non-negative id is
						// known.
						if (cityId > -1) {
						sp=getSharedPreferences("city_name", MODE_WORLD_WRITEABLE);
						SharedPreferences.Editor myeditor = sp.edit();
						myeditor.putString("city_name", city);
						myeditor.putInt("city_id", cityId);
						myeditor.commit();
						Log.i("choose", "放进去的cityid"+cityId);
					}
				} else {
					// An empty choice clears the right title text and leaves the forecast
					// unchanged.
					pub_right_tv.setText("");
				}
			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
