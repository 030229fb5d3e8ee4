/*
 * Shows a route on a Baidu map from the device's current position to a destination passed in the
 * launching intent as id, name, lat and lng extras. The current position arrives by broadcast: the
 * activity sends "locationStart", and a receiver for "locationUpdate" stores the fix and calls
 * doRoute. doRoute clears the map and issues a driving, transit or walking search chosen by
 * routeMode. Results come back to searchListener, which draws the first plan as an overlay only if
 * the activity is still alive and the result's kind still matches routeMode. The three tab layouts
 * switch routeMode and recolor themselves, rerouting at once when a fix is already known.
 */
package com.ralviria.maszhly.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralviria.maszhly.R;
import com.ralviria.maszhly.util.TripApplication;

public class RoutePlanActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Destination in degrees, parsed from the intent and converted to microdegree GeoPoints for
	 * centering and searching.
	 */
	private double mEndLat, mEndLng;
	/**
	 * Replaced in init by the "name" extra, so it becomes null when that extra is absent.
	 */
	private String mEndName = "目的地";

	private LinearLayout mlayoutBtnDrive, mLayoutBtnBus, mlayoutBtnWalk;

	private MapView mMapView;

	private MKSearch mMkSearch;
	private TripApplication application;
	/**
	 * Set by the drive and walk callbacks to the route just drawn, and cleared by doRoute before
	 * each new search.
	 */
	private MKRoute mRoute = null;
	private TransitOverlay mTransitOverlay = null;
	private RouteOverlay routeOverlay = null;

	/**
	 * Values of routeMode. A search result is drawn only when its kind matches the mode current at
	 * the time the result arrives.
	 */
	private static final int ROUTE_MODE_DRIVE = 1, ROUTE_MODE_BUS = 2,
			ROUTE_MODE_WALK = 3;
	private int routeMode = ROUTE_MODE_DRIVE;

	private String mEndPointId;
	/**
	 * Set in onDestroy so that search callbacks arriving after the map is destroyed return without
	 * touching it.
	 */
	private boolean isFinished = false;

	// 当前位置定位
	private double currentLat, currentLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application's activity list, paired with removeActivity in onDestroy.
		application = (TripApplication) getApplication();
		application.addActivity(this);
		setContentView(R.layout.activity_routeplan);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.pub_title_txt)).setText("路线规划");
		ImageView back = ((ImageView) findViewById(R.id.pub_left_btn));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mlayoutBtnDrive = (LinearLayout) findViewById(R.id.routePlay_tab_drive);
		// Drive is the initial routeMode, so its tab starts in the selected color while the other
		// two start in translucent black.
		mlayoutBtnDrive.setBackgroundColor(Color
				.argb(238, 51, 119, 170));
		mlayoutBtnDrive.setOnClickListener(this);
		mLayoutBtnBus = (LinearLayout) findViewById(R.id.routePlay_tab_bus);
		mLayoutBtnBus.setBackgroundColor(Color.argb(204, 0, 0, 0));
		mLayoutBtnBus.setOnClickListener(this);
		mlayoutBtnWalk = (LinearLayout) findViewById(R.id.routePlay_tab_walk);
		mlayoutBtnWalk.setBackgroundColor(Color.argb(204, 0, 0, 0));
		mlayoutBtnWalk.setOnClickListener(this);
		mEndPointId = getIntent().getStringExtra("id");
		mEndName = getIntent().getStringExtra("name");
		// The lat and lng extras must be numeric strings, because parseDouble throws otherwise and
		// the activity fails to start.
		mEndLat = Double.parseDouble(getIntent().getStringExtra("lat"));
		mEndLng = Double.parseDouble(getIntent().getStringExtra("lng"));
		mMapView = (MapView) findViewById(R.id.routePlan_mapview);
		mMapView.setBuiltInZoomControls(true);
		MapController mapController = mMapView.getController();
		mapController.enableClick(true);
		mapController.setZoom(14);
		// A coordinate at or below zero counts as unset, so the map is centered on the destination
		// only when both values are positive.
		if (mEndLat > 0 && mEndLng > 0) {
			// The E6 conversion truncates to whole microdegrees, so 26.641234 becomes 26641234.
			mapController.setCenter(new GeoPoint((int) (mEndLat * 1E6),
					(int) (mEndLng * 1E6)));
		}
		// The receiver is registered before "locationStart" is sent so that the reply cannot be
		// missed.
		IntentFilter filter = new IntentFilter();
		filter.addAction("locationUpdate");
		registerReceiver(receiver, filter);
		Intent intent = new Intent("locationStart");
		sendBroadcast(intent);
		Toast.makeText(this, "正在定位当前位置...", Toast.LENGTH_LONG).show();

		// Broadcasts are delivered on the main thread only after onCreate returns, so mMkSearch is
		// ready before the receiver can call doRoute.
		mMkSearch = new MKSearch();
		mMkSearch.init(application.getmBMapManager(), searchListener);
	}

	/**
	 * Drops the previous route and overlays first so a stale route is not shown while the new
	 * search runs. The result arrives later in searchListener. Callers check that currentLat and
	 * currentLng are positive before calling.
	 */
	private void doRoute() {
		mRoute = null;
		mTransitOverlay = null;
		routeOverlay = null;
		mMapView.getOverlays().clear();
		mMapView.refresh();

		MKPlanNode stNode = new MKPlanNode();
		stNode.pt = new GeoPoint((int) (currentLat * 1E6),
				(int) (currentLng * 1E6));
		MKPlanNode enNode = new MKPlanNode();
		enNode.pt = new GeoPoint((int) (mEndLat * 1E6), (int) (mEndLng * 1E6));

		if (routeMode == ROUTE_MODE_DRIVE) {
			mMkSearch.drivingSearch(null, stNode, null, enNode);
		} else if (routeMode == ROUTE_MODE_BUS) {
			// The transit search takes a fixed city name, while the driving and walking searches
			// pass only the two points.
			mMkSearch.transitSearch("南平", stNode, enNode);
		} else if (routeMode == ROUTE_MODE_WALK) {
			mMkSearch.walkingSearch(null, stNode, null, enNode);
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the tab that is already selected does nothing. Otherwise the mode and colors
		// change and the route is redone at once. With no fix yet, location is requested again,
		// and the receiver later routes in the new mode when the fix arrives.
		switch (v.getId()) {
		case R.id.routePlay_tab_drive:
			if (routeMode != ROUTE_MODE_DRIVE) {
				routeMode = ROUTE_MODE_DRIVE;
				mlayoutBtnDrive.setBackgroundColor(Color
						.argb(238, 51, 119, 170));
				mLayoutBtnBus.setBackgroundColor(Color.argb(204, 0, 0, 0));
				mlayoutBtnWalk.setBackgroundColor(Color.argb(204, 0, 0, 0));
				if (currentLat > 0 && currentLng > 0) {
					doRoute();
				} else {
					Toast.makeText(this, "正在定位当前位置...", Toast.LENGTH_LONG)
							.show();
					Intent intent = new Intent("locationStart");
					sendBroadcast(intent);
				}
			}
			break;
		case R.id.routePlay_tab_bus:
			if (routeMode != ROUTE_MODE_BUS) {
				routeMode = ROUTE_MODE_BUS;
				mlayoutBtnDrive.setBackgroundColor(Color.argb(204, 0, 0, 0));
				mLayoutBtnBus
						.setBackgroundColor(Color.argb(238, 51, 119, 170));
				mlayoutBtnWalk.setBackgroundColor(Color.argb(204, 0, 0, 0));
				if (currentLat > 0 && currentLng > 0) {
					doRoute();
				} else {
					Toast.makeText(this, "正在定位当前位置...", Toast.LENGTH_LONG)
							.show();
					Intent intent = new Intent("locationStart");
					sendBroadcast(intent);
				}
			}
			break;
		case R.id.routePlay_tab_walk:
			if (routeMode != ROUTE_MODE_WALK) {
				routeMode = ROUTE_MODE_WALK;
				mlayoutBtnDrive.setBackgroundColor(Color.argb(204, 0, 0, 0));
				mLayoutBtnBus.setBackgroundColor(Color.argb(204, 0, 0, 0));
				mlayoutBtnWalk
						.setBackgroundColor(Color.argb(238, 51, 119, 170));
				if (currentLat > 0 && currentLng > 0) {
					doRoute();
				} else {
					Toast.makeText(this, "正在定位当前位置...", Toast.LENGTH_LONG)
							.show();
					Intent intent = new Intent("locationStart");
					sendBroadcast(intent);
				}
			}
			break;
		default:
			break;
		}
	}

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

	@Override
	protected void onDestroy() {
		// The map is destroyed here, and isFinished is set in the same call so pending search
		// callbacks skip the dead map. unregisterReceiver matches the registerReceiver call in
		// init.
		mMapView.destroy();
		unregisterReceiver(receiver);
		application.removeActivity(this);
		isFinished = true;
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map state is saved together with the activity state and is restored in
		// onRestoreInstanceState.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 百度地图定位广播
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing or empty extras leave the previous fix in place. Every update reroutes, so
			// the drawn route is refreshed each time a new position arrives.
			if ("locationUpdate".equals(intent.getAction())) {
				String lat = intent.getStringExtra("lat");
				String lng = intent.getStringExtra("lng");
				if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
					currentLat = Double.parseDouble(lat);
					currentLng = Double.parseDouble(lng);
				}
				// Before any valid fix there is no start point to route from.
				if (currentLat > 0 && currentLng > 0)
					doRoute();
			}
		}
	};

	private MKSearchListener searchListener = new MKSearchListener() {

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			// A result is discarded if the activity is gone, or if the mode changed after the
			// search was issued, for example when the user switched from walk to bus.
			if (isFinished)
				return;
			if (routeMode != ROUTE_MODE_WALK)
				return;
			if (error == 0 && res != null) {
				routeOverlay = new RouteOverlay(RoutePlanActivity.this,
						mMapView);
				// Only the first route of the first plan is shown, and it replaces every other
				// overlay on the map.
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(routeOverlay);
				mMapView.refresh();
				// Zooms to fit the route's latitude and longitude span, then pans to the start
				// point.
				mMapView.getController().zoomToSpan(
						routeOverlay.getLatSpanE6(),
						routeOverlay.getLonSpanE6());
				mMapView.getController().animateTo(res.getStart().pt);
				mRoute = res.getPlan(0).getRoute(0);
			} else {
				Toast.makeText(RoutePlanActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
			if (isFinished)
				return;
			if (routeMode != ROUTE_MODE_BUS)
				return;
			if (error == 0 && res != null) {
				mTransitOverlay = new TransitOverlay(RoutePlanActivity.this,
						mMapView);
				// The transit overlay takes the whole first plan rather than a single route from
				// it.
				mTransitOverlay.setData(res.getPlan(0));
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(mTransitOverlay);
				mMapView.refresh();
				mMapView.getController().zoomToSpan(
						mTransitOverlay.getLatSpanE6(),
						mTransitOverlay.getLonSpanE6());
				mMapView.getController().animateTo(res.getStart().pt);
			} else {
				Toast.makeText(RoutePlanActivity.this, "抱歉，未找到结果bus",
						Toast.LENGTH_SHORT).show();
			}
		}

		// This activity issues only route searches, so the remaining callbacks are left empty.
		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
				int arg2) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			if (isFinished)
				return;
			if (routeMode != ROUTE_MODE_DRIVE)
				return;
			// Handled the same way as walking: error 0 with a non-null result draws the first
			// route, and anything else shows a not-found toast.
			if (error == 0 && res != null) {
				routeOverlay = new RouteOverlay(RoutePlanActivity.this,
						mMapView);
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(routeOverlay);
				mMapView.refresh();
				mMapView.getController().zoomToSpan(
						routeOverlay.getLatSpanE6(),
						routeOverlay.getLonSpanE6());
				mMapView.getController().animateTo(res.getStart().pt);
				mRoute = res.getPlan(0).getRoute(0);
			} else {
				Toast.makeText(RoutePlanActivity.this, "抱歉，未找到结果drive",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		}

		@Override
		public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
		}

	};
}
