/*
 * Shows one place on a Baidu map. It builds a GeoPoint from the "lat" and "lng" extras, centres
 * the map on it at zoom 15, and adds an ItemizedOverlay marker labelled with the "title" extra,
 * which also fills the header. The activity forwards its pause, resume, destroy and state save and
 * restore calls to the MapView, which needs them to manage its own resources.
 */
package com.ralviria.maszhly.activity.call;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralviria.maszhly.R;
import com.ralviria.maszhly.util.TripApplication;

/**
 * 地图位置: centres the map on the "lat"/"lng" extras and marks the spot with the "title" extra.
 */
public class MapActivity extends Activity {
	private TripApplication application;
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (TripApplication) getApplication();
		// The map engine has to exist before setContentView inflates the MapView.
		if (application.mBMapManager == null) {
			application.initEngineManager(this);
		}
		application.addActivity(this);
		setContentView(R.layout.activity_vedio_view);
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.information_title_tv)).setText(title);
		findViewById(R.id.information_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// GeoPoint takes integer micro-degrees, so 31.5 degrees becomes 31500000. A missing extra
		// defaults to 0, which puts the point at latitude 0, longitude 0.
		GeoPoint point = new GeoPoint((int) (getIntent().getDoubleExtra("lat", 0) * 1E6),
				(int) (getIntent().getDoubleExtra("lng", 0) * 1E6));
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(true);
		MapController controller = mMapView.getController();
		controller.enableClick(true);
		controller.setZoom(15);
		controller.setCenter(point);
		ItemizedOverlay overlay = new ItemizedOverlay(getResources().getDrawable(
				R.drawable.around_poi_overlay_logo_scenic_spot), mMapView);
		// The marker uses the same point as the map centre, so it sits in the middle of the screen
		// on open.
		overlay.addItem(new OverlayItem(point, title, ""));
		mMapView.getOverlays().add(overlay);
		// refresh redraws the map so the newly added overlay appears without waiting for a
		// gesture.
		mMapView.refresh();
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
		// The MapView is destroyed before the activity leaves the application's list and before
		// the superclass teardown.
		mMapView.destroy();
		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map's own state goes into the same Bundle after the activity's state, and
		// onRestoreInstanceState reads it back in the same order.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
}
