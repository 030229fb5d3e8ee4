/*
 * Shows points of interest near the device in seven categories, either as markers on a Baidu map
 * or as a list, and opens a detail screen for the one picked. Each location fix moves the map and
 * the own-location marker, empties the per-category caches and starts a reverse geocode. The
 * geocode answer marks the screen as located and starts a nearby keyword search for the current
 * category. That search answer is cached per category and drawn by showData in the mode held in
 * currentShow. Tab taps and the map/list toggle change currentIndex or currentShow and then search
 * again, so every draw follows a fresh search response.
 */
package com.ralviria.maszhly.activity.around;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralviria.maszhly.R;
import com.ralviria.maszhly.adapter.InfoAdapter;
import com.ralviria.maszhly.util.TripApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is itself the listener only for the reverse-geocode searches made per fix; nearby
 * POI searches report to the separate searchListener field instead.
 */
public class AroundActivity extends Activity implements MKSearchListener,
		View.OnClickListener {

	// 百度关键词
	private static final int TAB_INDEX_SCENIC_SPOT = 11;// 景点
	/**
	 * The seven category codes, 11 to 17, key keyWords, resultData and overlayItems and choose the
	 * marker icon in showData; they are not positions in the tab strip.
	 */
	private static final int TAB_INDEX_FOOD = 12;// 餐饮
	private static final int TAB_INDEX_HOTEL = 13;// 住宿
	private static final int TAB_INDEX_RELAXATION = 14;// 休闲
	private static final int TAB_INDEX_SHOP = 15;// 购物
	private static final int TAB_INDEX_PARK = 16;// 停车场
	private static final int TAB_INDEX_TOILET = 17;// 厕所
	/**
	 * Neither these two layouts nor the two button sets below are looked up or used anywhere in
	 * this class.
	 */
	private LinearLayout menu1, menu2;
	private Button mBtnScenicSpot, mBtnFood, mBtnHotel, mBtnRelaxation,
			mBtnShop, mBtnPark, mBtnToilet;
	private Button mBtnScenicSpot2, mBtnFood2, mBtnHotel2, mBtnRelaxation2,
			mBtnShop2, mBtnPark2, mBtnToilet2;
	private TextView mTVTitle;// 界面上方标题
	/**
	 * Clicks on it reach onClick, which finishes the activity.
	 */
	private RelativeLayout back_btn;
	private MapView mMapView;// 地图View
	private ListView lv;// 搜索结果列表
	private LinearLayout land_map;//地图
	private ProgressDialog mProgressDialog;
	private InfoAdapter adapter;

	private ImageButton area_choose_tab_list;
	private ImageButton area_choose_tab_map;
	
	TripApplication application;
	private MapController mMapController;
	private MKSearch mSearch;// 搜索模块
	private PopupOverlay pop;// 弹出泡泡图层，浏览节点时使用
	private Button popButton;// 浮动在地图上的自定义弹出窗口，在地图上的热点
	private MyOverlay mOverlay;// 自定义的图层

	private LocationClient mLocationClient = null;
	/**
	 * Both coordinates are kept as decimal strings and parsed again wherever a GeoPoint or
	 * LocationData is built; these starting values center the map until the first fix replaces
	 * them.
	 */
	private String currentLat = "31.671135";// 当前定位的纬度
	private String currentLng = "118.512576";// 当前定位的经度
	/**
	 * Null until the first reverse-geocode answer, and searchAndShowData treats null as not yet
	 * located; a null geocode result sets it to an empty string, which still counts as located.
	 */
	private String add;// 当前定位的地址

	/**
	 * Starts on the scenic-spot code, so the first automatic search after locating looks for
	 * scenic spots.
	 */
	private int currentIndex = TAB_INDEX_SCENIC_SPOT;// 当前搜索的按钮
	/**
	 * Only the values 1 and 2 are acted on by showData; any other value draws nothing.
	 */
	private int currentShow = 1;// 当前显示方式1：显示地图，2显示列表

	private MyLocationOverlay locationOverlay;
	private LocationData locationData;

	// 各分类对应的搜索关键词
	private HashMap<Integer, String> keyWords;
	/**
	 * Filled by searchListener.onGetPoiResult under whichever code is in currentIndex when the
	 * response arrives; emptied on every location fix.
	 */
	private HashMap<Integer, List<MKPoiInfo>> resultData;// 缓存搜索结果
	/**
	 * Holds the marker items built for a category so showData can add them again without
	 * rebuilding; emptied on every location fix together with resultData.
	 */
	private HashMap<Integer, List<OverlayItem>> overlayItems;// 缓存图层，按currentIndex获取对应的数据
	/**
	 * The POIs whose markers the map shows, in marker order. A new fix or another tab's search does
	 * not change them until showData draws again.
	 */
	private List<MKPoiInfo> mapData;

	/**
	 * Stays -1 until a marker is tapped. The popup handlers index mapData with it, so they assume
	 * a tap has happened.
	 */
	private int currentItemIndex = -1;// 地图上被点击的覆盖物索引
	
	/**
	 * layout_tab1 to layout_tab7 hold food, hotel, relaxation, shopping, scenic spot, parking and
	 * toilet in that order, with the matching tab_img and tab_tv views sharing the same number.
	 */
	private LinearLayout layout_tab1,layout_tab2,layout_tab3,layout_tab4,layout_tab5,layout_tab6,layout_tab7;
	private ImageView tab_img1,tab_img2,tab_img3,tab_img4,tab_img5,tab_img6,tab_img7;
	private TextView tab_tv1,tab_tv2,tab_tv3,tab_tv4,tab_tv5,tab_tv6,tab_tv7;
	
	
	/**
	 * The map engine is created through the application before setContentView inflates the
	 * MapView, and only when the application does not already hold one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) this.getApplication();
		if (application.mBMapManager == null) {
			application.initEngineManager(this);
		}
		application.addActivity(this);
		setContentView(R.layout.activity_around);
		// init must run before locationClient, since the location callback uses the map view, the
		// location overlay and the caches that init creates.
		init();
		locationClient();// 开始定位
	}

	/**
	 * Fires when the shown popup itself is clicked and only prints the name of the POI recorded by
	 * the last marker tap.
	 */
	private PopupClickListener popupClickListener = new PopupClickListener() {
		@Override
		public void onClickedPopup(int index) {
			System.out.println("您点击了："
					+ mapData.get(currentItemIndex).name);
		}
	};

	/**
	 * Attached to popButton in initMap; hides the popup, takes the button off the map and opens
	 * the detail screen for the last tapped marker.
	 */
	private View.OnClickListener pupBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (pop != null) {
				pop.hidePop();
				mMapView.removeView(popButton);
			}

			Intent i = new Intent(AroundActivity.this,
					AroundDetailActivity.class);
			// The same three extras, name, tel and addr, are sent by the list click in showData.
			i.putExtra("name", mapData.get(currentItemIndex).name);
			i.putExtra("tel", mapData.get(currentItemIndex).phoneNum);
			i.putExtra("addr", mapData.get(currentItemIndex).address);
			startActivity(i);

		}
	};

	// 定位监听
	private void locationClient() {
		// Fixes are requested with GPS first, in bd09ll coordinates, with full address data, and
		// repeated every 500 ms, so the callback below runs again and again and each run restarts
		// the geocode-then-search chain.
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(LocationClientOption.GpsFirst);
		option.setScanSpan(500);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null fix is ignored and leaves the previous coordinates, map position and
				// caches as they were.
				if (location != null) {
					double Lat_ = location.getLatitude();
					double Lng_ = location.getLongitude();
					currentLat = String.valueOf(Lat_);
					currentLng = String.valueOf(Lng_);
					// GeoPoint takes integer micro-degrees; the default latitude gives 31.671135 *
					// 1e6 = 31671135.0, and the int cast truncates any fraction toward zero.
					mMapView.getController().animateTo(
							new GeoPoint(
									(int) (Double.parseDouble(currentLat) * 1e6),
									(int) (Double.parseDouble(currentLng) * 1e6)));
					// The own-location overlay reads from the shared locationData object, so it is
					// updated in place, handed back with setData and only drawn after the refresh.
					locationData.latitude = Double.parseDouble(currentLat);
					locationData.longitude = Double.parseDouble(currentLng);
					locationOverlay.setData(locationData);
					mMapView.refresh();

					// Results and markers from the old position are dropped, so the next showData
					// builds the markers again from the new search.
					resultData.clear();
					overlayItems.clear();

					// 百度搜索模块
					MKSearch mMKSearch = new MKSearch();
					mMKSearch.init(application.getmBMapManager(),
							AroundActivity.this);
					// 获取当前的地址信息
					mMKSearch.reverseGeocode(new GeoPoint((int) (Double
							.parseDouble(currentLat) * 1e6),
							(int) (Double.parseDouble(currentLng) * 1e6)));
				}
			}

			@Override
			public void onReceivePoi(BDLocation arg0) {

			}
		});
		// start begins the periodic fixes set by the option, and requestLocation asks for one
		// straight away.
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	private void init() {
		lv = (ListView) findViewById(R.id.land_list);
		land_map = (LinearLayout) findViewById(R.id.land_map);
		back_btn = (RelativeLayout) findViewById(R.id.around_back);
		back_btn.setOnClickListener(this);

		area_choose_tab_map = (ImageButton) findViewById(R.id.area_choose_tab_map);
		area_choose_tab_list = (ImageButton) findViewById(R.id.area_choose_tab_list);
		// Switching mode does not redraw cached results; it sets currentShow and runs a new
		// search, whose response is drawn in the chosen mode.
		area_choose_tab_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentShow = 1;
				searchAndShowData();
				area_choose_tab_map.setSelected(true);
				area_choose_tab_list.setSelected(false);
			}
		});

		area_choose_tab_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentShow = 2;
				searchAndShowData();
				area_choose_tab_map.setSelected(false);
				area_choose_tab_list.setSelected(true);
			}
		});
		
		// Each layout's click is handled by onClick, which maps it to its category code by view
		// id.
		layout_tab1 = (LinearLayout) findViewById(R.id.around_catering_layout);
		layout_tab2 = (LinearLayout) findViewById(R.id.around_stay_layout);
		layout_tab3 = (LinearLayout) findViewById(R.id.around_relaxation_layout);
		layout_tab4 = (LinearLayout) findViewById(R.id.around_shopping_layout);
		layout_tab5 = (LinearLayout) findViewById(R.id.around_scenic_spots_layout);
		layout_tab6 = (LinearLayout) findViewById(R.id.around_park_layout);
		layout_tab7 = (LinearLayout) findViewById(R.id.around_toilet_layout);
		tab_img1 = (ImageView) findViewById(R.id.around_img1);
		tab_img2 = (ImageView) findViewById(R.id.around_img2);
		tab_img3 = (ImageView) findViewById(R.id.around_img3);
		tab_img4 = (ImageView) findViewById(R.id.around_img4);
		tab_img5 = (ImageView) findViewById(R.id.around_img5);
		tab_img6 = (ImageView) findViewById(R.id.around_img6);
		tab_img7 = (ImageView) findViewById(R.id.around_img7);
		tab_tv1 = (TextView) findViewById(R.id.around_tv1);
		tab_tv2 = (TextView) findViewById(R.id.around_tv2);
		tab_tv3 = (TextView) findViewById(R.id.around_tv3);
		tab_tv4 = (TextView) findViewById(R.id.around_tv4);
		tab_tv5 = (TextView) findViewById(R.id.around_tv5);
		tab_tv6 = (TextView) findViewById(R.id.around_tv6);
		tab_tv7 = (TextView) findViewById(R.id.around_tv7);
		layout_tab1.setOnClickListener(this);
		layout_tab2.setOnClickListener(this);
		layout_tab3.setOnClickListener(this);
		layout_tab4.setOnClickListener(this);
		layout_tab5.setOnClickListener(this);
		layout_tab6.setOnClickListener(this);
		layout_tab7.setOnClickListener(this);

		// 缓存搜索结果和图层
		overlayItems = new HashMap<Integer, List<OverlayItem>>();
		resultData = new HashMap<Integer, List<MKPoiInfo>>();

		// The keyword for each category code is the text passed to the nearby search in
		// searchData.
		keyWords = new HashMap<Integer, String>();
		keyWords.put(TAB_INDEX_SCENIC_SPOT, "景点");
		keyWords.put(TAB_INDEX_FOOD, "餐饮");
		keyWords.put(TAB_INDEX_HOTEL, "宾馆");
		keyWords.put(TAB_INDEX_RELAXATION, "休闲娱乐");
		keyWords.put(TAB_INDEX_SHOP, "购物");
		keyWords.put(TAB_INDEX_PARK, "停车场");
		keyWords.put(TAB_INDEX_TOILET, "厕所");

		// 初始化地图
		initMap();
	}

	/**
	 * Sets up the map at zoom 15 on the current coordinates, the POI marker layer, one reusable
	 * popup button, the own-location layer and the search object used for nearby searches.
	 */
	private void initMap() {
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.around_mapview);

		// 设置启用内置的缩放控件
		mMapView.setBuiltInZoomControls(true);
		
		mMapView.showScaleControl(true);

		// 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		mMapController = mMapView.getController();
		// 设置地图是否响应点击事件 .
		mMapController.enableClick(true);
		// 设置地图缩放级别
		mMapController.setZoom(15);
		// 设置初始点,设置中心
		GeoPoint currentPoint = new GeoPoint(
				(int) (Double.parseDouble(currentLat) * 1e6),
				(int) (Double.parseDouble(currentLng) * 1e6));
		mMapController.setCenter(currentPoint);
		// 百度地图监听
		mMapView.regMapViewListener(application.getmBMapManager(), mMapListener);

		// 自定义的图层
		mOverlay = new MyOverlay(getResources().getDrawable(
				R.drawable.home_bottom_around_pressed), mMapView);

		// 自定义的泡泡
		popButton = new Button(this);
		popButton.setBackgroundResource(R.drawable.map_pop_overlay_bg2);
		popButton.setTextColor(Color.WHITE);
		popButton.setOnClickListener(pupBtnClickListener);
		// The popup overlay shows popButton at a tapped marker and sends clicks on it to
		// popupClickListener.
		pop = new PopupOverlay(mMapView, popupClickListener);

		// 将自定义图层添加到mapview上
		mMapView.getOverlays().add(mOverlay);

		// 当前定位的图层
		locationOverlay = new MyLocationOverlay(mMapView);
		locationData = new LocationData();
		locationData.latitude = Double.parseDouble(currentLat);
		locationData.longitude = Double.parseDouble(currentLng);
		locationOverlay.setData(locationData);

		// The POI layer is added first and the own-location layer second, so both stay in the
		// map's overlay list for the life of the activity.
		mMapView.getOverlays().add(locationOverlay);
		locationOverlay.enableCompass();
		// 修改定位数据后刷新图层生效
		mMapView.refresh();

		// Every nearby search made through mSearch reports to searchListener, not to the
		// activity's own listener methods.
		mSearch = new MKSearch();
		mSearch.init(application.getmBMapManager(), searchListener);
	}

	/**
	 * Only onGetPoiResult does any work; every other callback here is empty.
	 */
	private MKSearchListener searchListener = new MKSearchListener() {
		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
				int arg2) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			// A non-zero error or a missing result shows a toast and leaves caches and the current
			// drawing untouched.
			if (error != 0 || res == null) {
				Toast.makeText(AroundActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_LONG).show();
				return;
			}
			// An answer with zero POIs stores nothing and draws nothing, so the screen keeps
			// whatever was drawn before.
			if (res.getCurrentNumPois() > 0) {
				// The list from the answer replaces any earlier entry for this category, and
				// showData reads it back through resultData.
				resultData.put(currentIndex, res.getAllPoi());
				try {
					showData();
				} catch (Exception e) {

				}
			}
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		}

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
		}
	};

	/**
	 * Gate for every search: until a reverse-geocode answer has set add, taps only show a waiting
	 * toast. It always starts a new search, even when results for the category are cached.
	 */
	private void searchAndShowData() {
		// 如果已经定位才进行搜索
		if (null != add) {
			// Tab clicks already highlight their own tab, but the first search after locating
			// comes from onGetAddrResult with no click, so the default scenic-spot tab is
			// highlighted here.
			if(currentIndex==TAB_INDEX_SCENIC_SPOT){
				tab_img1.setImageResource(R.drawable.around_canyin);
				tab_img2.setImageResource(R.drawable.around_zhusu);
				tab_img3.setImageResource(R.drawable.around_xiuxian);
				tab_img4.setImageResource(R.drawable.around_gouwu);
				tab_img5.setImageResource(R.drawable.around_jingdian_press);
				tab_img6.setImageResource(R.drawable.around_tingche);
				tab_img7.setImageResource(R.drawable.around_cesuo);
				layout_tab5.setBackgroundColor(Color.parseColor("#ffffff"));
				layout_tab2.setBackgroundResource(0);
				layout_tab3.setBackgroundResource(0);
				layout_tab4.setBackgroundResource(0);
				layout_tab1.setBackgroundResource(0);
				layout_tab6.setBackgroundResource(0);
				layout_tab7.setBackgroundResource(0);
				tab_tv5.setTextColor(Color.parseColor("#ff6666"));
				tab_tv2.setTextColor(Color.parseColor("#999999"));
				tab_tv3.setTextColor(Color.parseColor("#999999"));
				tab_tv4.setTextColor(Color.parseColor("#999999"));
				tab_tv1.setTextColor(Color.parseColor("#999999"));
				tab_tv6.setTextColor(Color.parseColor("#999999"));
				tab_tv7.setTextColor(Color.parseColor("#999999"));
			}
			searchData();
		} else {
			Toast.makeText(this, "正在定位，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Searches within a radius of 3000 around the current coordinates, using the keyword mapped to
	 * currentIndex; with the starting coordinates the center is GeoPoint(31671135, 118512576).
	 */
	private void searchData() {
		GeoPoint point = new GeoPoint(
				(int) (Double.parseDouble(currentLat) * 1e6),
				(int) (Double.parseDouble(currentLng) * 1e6));
		mSearch.poiSearchNearBy(keyWords.get(currentIndex), point, 3000);
	}

	/**
	 * Called only after onGetPoiResult has stored a non-empty list for currentIndex, so resultData
	 * holds this category when it runs.
	 */
	private void showData() {
		if (currentShow == 1) {
			lv.setVisibility(View.GONE);
			land_map.setVisibility(View.VISIBLE);
			// Markers from the previous draw, the popup and its button are cleared before the
			// current category is drawn, so only one category shows at a time.
			mOverlay.removeAll();
			if (pop != null) {
				pop.hidePop();
			}
			mMapView.removeView(popButton);
			mMapView.refresh();
			// Taken from the same list the markers are built from, so a marker's tap index lines
			// up with a position in mapData.
			mapData = resultData.get(currentIndex);

			// Items are built once per category between fixes; the marker icon follows the
			// category code, and a code outside the seven leaves it null.
			if (!overlayItems.containsKey(currentIndex)) {
				// 设置覆盖物图标
				Drawable marker = null;
				switch (currentIndex) {
				case TAB_INDEX_SCENIC_SPOT:
					marker = getResources().getDrawable(
							R.drawable.around_poi_overlay_logo_scenic_spot);
					break;
				case TAB_INDEX_FOOD:
					marker = getResources().getDrawable(
							R.drawable.around_poi_overlay_logo_food);
					break;
				case TAB_INDEX_HOTEL:
					marker = getResources().getDrawable(
							R.drawable.around_poi_overlay_logo_hotel);
					break;
				case TAB_INDEX_RELAXATION:
					marker = getResources().getDrawable(
							R.drawable.around_poi_overlay_logo_relaxation);
					break;
				case TAB_INDEX_SHOP:
					marker = getResources().getDrawable(
							R.drawable.around_poi_overlay_logo_shop);
					break;
				case TAB_INDEX_PARK:
					marker = getResources().getDrawable(
							R.drawable.around_poi_overlay_logo_park);
					break;
				case TAB_INDEX_TOILET:
					marker = getResources().getDrawable(
							R.drawable.around_poi_overlay_logo_toilet);
					break;
				default:
					break;
				}

				// 用OverlayItem准备Overlay数据
				List<OverlayItem> items = new ArrayList<OverlayItem>();
				// Each POI becomes one item with its point and name, added to the map layer and to
				// the list cached for this category, in the same order as the results.
				for (int i = 0; i < resultData.get(currentIndex).size(); i++) {
					GeoPoint p = resultData.get(currentIndex).get(i).pt;// 获取数据的经纬度
					String name = resultData.get(currentIndex).get(i).name;// 获取数据的名称
					OverlayItem item = new OverlayItem(p, name, "");
					item.setMarker(marker);
					mOverlay.addItem(item);
					items.add(item);
				}
				overlayItems.put(currentIndex, items);
				mMapView.refresh();
			} else {
				// Cached items are added back as a whole list, in their original order, without
				// building them again.
				mOverlay.addItem(overlayItems.get(currentIndex));
			}
		} else if (currentShow == 2) {
			// The list is captured as final, so item clicks read the list shown at this draw even
			// if resultData changes later.
			final List<MKPoiInfo> list = resultData.get(currentIndex);
			Log.i("num", list.size() + "");
			// A new adapter is made on every draw in list mode, given the results and the category
			// code.
			adapter = new InfoAdapter(this, list, null, currentIndex);
			land_map.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(AroundActivity.this,
							AroundDetailActivity.class);
					intent.putExtra("name", list.get(position).name);
					intent.putExtra("tel", list.get(position).phoneNum);
					intent.putExtra("addr", list.get(position).address);

					AroundActivity.this.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Each tab case sets currentIndex before calling searchAndShowData, which reads it to choose
	 * the keyword and later the cache slot.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.around_back:
			finish();
			break;
		// The tapped tab gets its pressed image, a white background and #ff6666 text; the other
		// six get their normal image, background resource 0 and #999999 text, and every tab case
		// below repeats this pattern for its own tab.
		case R.id.around_catering_layout:
			currentIndex = TAB_INDEX_FOOD;
			tab_img1.setImageResource(R.drawable.around_canyin_press);
			tab_img2.setImageResource(R.drawable.around_zhusu);
			tab_img3.setImageResource(R.drawable.around_xiuxian);
			tab_img4.setImageResource(R.drawable.around_gouwu);
			tab_img5.setImageResource(R.drawable.around_jingdian);
			tab_img6.setImageResource(R.drawable.around_tingche);
			tab_img7.setImageResource(R.drawable.around_cesuo);
			layout_tab1.setBackgroundColor(Color.parseColor("#ffffff"));
			layout_tab2.setBackgroundResource(0);
			layout_tab3.setBackgroundResource(0);
			layout_tab4.setBackgroundResource(0);
			layout_tab5.setBackgroundResource(0);
			layout_tab6.setBackgroundResource(0);
			layout_tab7.setBackgroundResource(0);
			tab_tv1.setTextColor(Color.parseColor("#ff6666"));
			tab_tv2.setTextColor(Color.parseColor("#999999"));
			tab_tv3.setTextColor(Color.parseColor("#999999"));
			tab_tv4.setTextColor(Color.parseColor("#999999"));
			tab_tv5.setTextColor(Color.parseColor("#999999"));
			tab_tv6.setTextColor(Color.parseColor("#999999"));
			tab_tv7.setTextColor(Color.parseColor("#999999"));
			searchAndShowData();
			break;
		case R.id.around_stay_layout:
			currentIndex = TAB_INDEX_HOTEL;
			tab_img1.setImageResource(R.drawable.around_canyin);
			tab_img2.setImageResource(R.drawable.around_zhusu_press);
			tab_img3.setImageResource(R.drawable.around_xiuxian);
			tab_img4.setImageResource(R.drawable.around_gouwu);
			tab_img5.setImageResource(R.drawable.around_jingdian);
			tab_img6.setImageResource(R.drawable.around_tingche);
			tab_img7.setImageResource(R.drawable.around_cesuo);
			layout_tab2.setBackgroundColor(Color.parseColor("#ffffff"));
			layout_tab1.setBackgroundResource(0);
			layout_tab3.setBackgroundResource(0);
			layout_tab4.setBackgroundResource(0);
			layout_tab5.setBackgroundResource(0);
			layout_tab6.setBackgroundResource(0);
			layout_tab7.setBackgroundResource(0);
			tab_tv2.setTextColor(Color.parseColor("#ff6666"));
			tab_tv1.setTextColor(Color.parseColor("#999999"));
			tab_tv3.setTextColor(Color.parseColor("#999999"));
			tab_tv4.setTextColor(Color.parseColor("#999999"));
			tab_tv5.setTextColor(Color.parseColor("#999999"));
			tab_tv6.setTextColor(Color.parseColor("#999999"));
			tab_tv7.setTextColor(Color.parseColor("#999999"));
			searchAndShowData();
			break;
		case R.id.around_relaxation_layout:
			currentIndex = TAB_INDEX_RELAXATION;
			tab_img1.setImageResource(R.drawable.around_canyin);
			tab_img2.setImageResource(R.drawable.around_zhusu);
			tab_img3.setImageResource(R.drawable.around_xiuxian_press);
			tab_img4.setImageResource(R.drawable.around_gouwu);
			tab_img5.setImageResource(R.drawable.around_jingdian);
			tab_img6.setImageResource(R.drawable.around_tingche);
			tab_img7.setImageResource(R.drawable.around_cesuo);
			layout_tab3.setBackgroundColor(Color.parseColor("#ffffff"));
			layout_tab2.setBackgroundResource(0);
			layout_tab1.setBackgroundResource(0);
			layout_tab4.setBackgroundResource(0);
			layout_tab5.setBackgroundResource(0);
			layout_tab6.setBackgroundResource(0);
			layout_tab7.setBackgroundResource(0);
			tab_tv3.setTextColor(Color.parseColor("#ff6666"));
			tab_tv2.setTextColor(Color.parseColor("#999999"));
			tab_tv1.setTextColor(Color.parseColor("#999999"));
			tab_tv4.setTextColor(Color.parseColor("#999999"));
			tab_tv5.setTextColor(Color.parseColor("#999999"));
			tab_tv6.setTextColor(Color.parseColor("#999999"));
			tab_tv7.setTextColor(Color.parseColor("#999999"));
			searchAndShowData();
			break;
		case R.id.around_shopping_layout:
			currentIndex = TAB_INDEX_SHOP;
			tab_img1.setImageResource(R.drawable.around_canyin);
			tab_img2.setImageResource(R.drawable.around_zhusu);
			tab_img3.setImageResource(R.drawable.around_xiuxian);
			tab_img4.setImageResource(R.drawable.around_gouwu_press);
			tab_img5.setImageResource(R.drawable.around_jingdian);
			tab_img6.setImageResource(R.drawable.around_tingche);
			tab_img7.setImageResource(R.drawable.around_cesuo);
			layout_tab4.setBackgroundColor(Color.parseColor("#ffffff"));
			layout_tab2.setBackgroundResource(0);
			layout_tab3.setBackgroundResource(0);
			layout_tab1.setBackgroundResource(0);
			layout_tab5.setBackgroundResource(0);
			layout_tab6.setBackgroundResource(0);
			layout_tab7.setBackgroundResource(0);
			tab_tv4.setTextColor(Color.parseColor("#ff6666"));
			tab_tv2.setTextColor(Color.parseColor("#999999"));
			tab_tv3.setTextColor(Color.parseColor("#999999"));
			tab_tv1.setTextColor(Color.parseColor("#999999"));
			tab_tv5.setTextColor(Color.parseColor("#999999"));
			tab_tv6.setTextColor(Color.parseColor("#999999"));
			tab_tv7.setTextColor(Color.parseColor("#999999"));
			searchAndShowData();
			break;
		case R.id.around_scenic_spots_layout:
			currentIndex = TAB_INDEX_SCENIC_SPOT;;
			tab_img1.setImageResource(R.drawable.around_canyin);
			tab_img2.setImageResource(R.drawable.around_zhusu);
			tab_img3.setImageResource(R.drawable.around_xiuxian);
			tab_img4.setImageResource(R.drawable.around_gouwu);
			tab_img5.setImageResource(R.drawable.around_jingdian_press);
			tab_img6.setImageResource(R.drawable.around_tingche);
			tab_img7.setImageResource(R.drawable.around_cesuo);
			layout_tab5.setBackgroundColor(Color.parseColor("#ffffff"));
			layout_tab2.setBackgroundResource(0);
			layout_tab3.setBackgroundResource(0);
			layout_tab4.setBackgroundResource(0);
			layout_tab1.setBackgroundResource(0);
			layout_tab6.setBackgroundResource(0);
			layout_tab7.setBackgroundResource(0);
			tab_tv5.setTextColor(Color.parseColor("#ff6666"));
			tab_tv2.setTextColor(Color.parseColor("#999999"));
			tab_tv3.setTextColor(Color.parseColor("#999999"));
			tab_tv4.setTextColor(Color.parseColor("#999999"));
			tab_tv1.setTextColor(Color.parseColor("#999999"));
			tab_tv6.setTextColor(Color.parseColor("#999999"));
			tab_tv7.setTextColor(Color.parseColor("#999999"));
			searchAndShowData();
			break;
		case R.id.around_park_layout:
			currentIndex = TAB_INDEX_PARK;;
			tab_img1.setImageResource(R.drawable.around_canyin);
			tab_img2.setImageResource(R.drawable.around_zhusu);
			tab_img3.setImageResource(R.drawable.around_xiuxian);
			tab_img4.setImageResource(R.drawable.around_gouwu);
			tab_img5.setImageResource(R.drawable.around_jingdian);
			tab_img6.setImageResource(R.drawable.around_tingche_press);
			tab_img7.setImageResource(R.drawable.around_cesuo);
			layout_tab6.setBackgroundColor(Color.parseColor("#ffffff"));
			layout_tab2.setBackgroundResource(0);
			layout_tab3.setBackgroundResource(0);
			layout_tab4.setBackgroundResource(0);
			layout_tab5.setBackgroundResource(0);
			layout_tab1.setBackgroundResource(0);
			layout_tab7.setBackgroundResource(0);
			tab_tv6.setTextColor(Color.parseColor("#ff6666"));
			tab_tv2.setTextColor(Color.parseColor("#999999"));
			tab_tv3.setTextColor(Color.parseColor("#999999"));
			tab_tv4.setTextColor(Color.parseColor("#999999"));
			tab_tv5.setTextColor(Color.parseColor("#999999"));
			tab_tv1.setTextColor(Color.parseColor("#999999"));
			tab_tv7.setTextColor(Color.parseColor("#999999"));
			searchAndShowData();
			break;
		case R.id.around_toilet_layout:
			currentIndex = TAB_INDEX_TOILET;;
			tab_img1.setImageResource(R.drawable.around_canyin);
			tab_img2.setImageResource(R.drawable.around_zhusu);
			tab_img3.setImageResource(R.drawable.around_xiuxian);
			tab_img4.setImageResource(R.drawable.around_gouwu);
			tab_img5.setImageResource(R.drawable.around_jingdian);
			tab_img6.setImageResource(R.drawable.around_tingche);
			tab_img7.setImageResource(R.drawable.around_cesuo_press);
			layout_tab7.setBackgroundColor(Color.parseColor("#ffffff"));
			layout_tab2.setBackgroundResource(0);
			layout_tab3.setBackgroundResource(0);
			layout_tab4.setBackgroundResource(0);
			layout_tab5.setBackgroundResource(0);
			layout_tab6.setBackgroundResource(0);
			layout_tab1.setBackgroundResource(0);
			tab_tv7.setTextColor(Color.parseColor("#ff6666"));
			tab_tv2.setTextColor(Color.parseColor("#999999"));
			tab_tv3.setTextColor(Color.parseColor("#999999"));
			tab_tv4.setTextColor(Color.parseColor("#999999"));
			tab_tv5.setTextColor(Color.parseColor("#999999"));
			tab_tv6.setTextColor(Color.parseColor("#999999"));
			tab_tv1.setTextColor(Color.parseColor("#999999"));
			searchAndShowData();
			break;
		default:
			break;
		}
	}

	/**
	 * ItemizedOverlay控制类，使用时需要创建一个此类的对象
	 */
	public class MyOverlay extends ItemizedOverlay {
		/**
		 * The default marker is passed to the ItemizedOverlay superclass; items added by showData
		 * carry their own marker.
		 */
		public MyOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		@Override
		protected boolean onTap(int index) {
			// The tapped index is kept so the popup button can later open details for the same
			// POI. It is valid only against mapData, the POIs the markers were drawn from.
			currentItemIndex = index;
			// popButton is created in initMap, so this only makes a new button if that one is
			// gone.
			if (popButton == null) {
				popButton = new Button(AroundActivity.this);
			}
			// The index is used against mapData, the POIs the shown markers were built from.
			popButton.setText(mapData.get(index).name);
			GeoPoint p = mapData.get(index).pt;
			// Shows the popup with an offset of 35 from the POI's point.
			pop.showPopup(popButton, p, 35);
			return true;
		}

		/**
		 * A tap on the map away from a marker hides the popup and returns false, so the tap is not
		 * reported as handled.
		 */
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// 点击地图其他位置时隐藏泡泡
			if (pop != null) {
				pop.hidePop();
				mMapView.removeView(popButton);
			}
			return false;
		}
	}

	// 百度地图事件监听
	private MKMapViewListener mMapListener = new MKMapViewListener() {

		@Override
		public void onMapAnimationFinish() {
		}

		// Called for the base map's own POIs, which report clicks because initMap enabled map
		// clicks; shows the POI's text and animates the map to it.
		@Override
		public void onClickMapPoi(MapPoi mapPoiInfo) {
			// 在此处理底图poi点击事件
			// 显示底图poi名称并移动至该点
			// 设置过： mMapController.enableClick(true);
			if (mapPoiInfo != null) {
				String title = "";
				title = mapPoiInfo.strText;
				Toast.makeText(AroundActivity.this, title, Toast.LENGTH_SHORT)
						.show();
				mMapController.animateTo(mapPoiInfo.geoPt);
			}
		}

		@Override
		public void onGetCurrentMap(Bitmap arg0) {
		}

		@Override
		public void onMapMoveFinish() {
		}

		@Override
		public void onMapLoadFinish() {
		}
	};

	/**
	 * The map view is paused and resumed along with the activity.
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * The map view is destroyed first; the location client is stopped only when it exists and is
	 * started, and then dropped.
	 */
	@Override
	protected void onDestroy() {
		mMapView.destroy();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient = null;
		}
		application.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * The map view's own state is saved and restored through the same bundle as the activity's.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Each fix's reverse geocode lands here; the error code is not checked, and a null result
	 * still sets add, so either way the screen counts as located and the search for the current
	 * category starts.
	 */
	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
		if (result == null) {
			add = "";
		} else {
			add = result.strAddr;
		}
		searchAndShowData();
	}

	/**
	 * The activity's own search objects only ever run reverse geocodes, so this and the other
	 * empty callbacks below never get results to handle.
	 */
	@Override
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

	}

	@Override
	public void onGetPoiDetailSearchResult(int arg0, int arg1) {

	}

	/**
	 * Nearby POI results arrive in searchListener.onGetPoiResult, not in this empty method.
	 */
	@Override
	public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

	}
}
