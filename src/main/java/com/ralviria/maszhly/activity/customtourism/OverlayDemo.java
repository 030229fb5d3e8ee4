/*
 * Shows a Baidu map of five fixed scenic spots as tappable markers joined by one polyline, and
 * opens a video screen for the chosen spot. The three parallel arrays supply each spot's name and
 * coordinates. initOverlay turns them into GeoPoints, markers and the line, and creates the popup.
 * A marker tap stores its index in the popup, and the popup's video button passes that index to
 * loadVideo, which starts MyVideoActivity. The activity registers itself with TripApplication on
 * create and deregisters on destroy, and passes each lifecycle callback on to the MapView.
 */
package com.ralviria.maszhly.activity.customtourism;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralviria.maszhly.R;
import com.ralviria.maszhly.activity.more.MyVideoActivity;
import com.ralviria.maszhly.util.TripApplication;

import java.util.ArrayList;

public class OverlayDemo extends Activity {
	private TripApplication app;
	
	/**
	 * Index of the last tapped marker, written by MyOverlay.onTap.
	 */
	private int itemId;
	private MapView mMapView = null;
	private MapController mMapController = null;
	private MyOverlay mOverlay = null;
	private MenuPop pop = null;
	private ArrayList<OverlayItem> mItems = null;

	private TextView title;
	private View viewCache;
	private ImageView popupVideo;
	private TextView popupTitle;
	/**
	 * Filled by initOverlay in spot order and then read by drawLine, so the line visits the spots
	 * in array order.
	 */
	private GeoPoint[] points;
	
	/**
	 * Map centre in decimal degrees, converted to a GeoPoint in onCreate.
	 */
	double centerLon = 118.51387;
	double centerLat = 31.676114;
	/**
	 * viewPoints, mLons and mLats are parallel arrays, and index i in all three is one spot. The
	 * same i is the overlay item index, the popup index and the loadVideo case, so they must stay
	 * the same length and order.
	 */
	String[] viewPoints = new String[] { "采石矶","小九华","雨山湖","佳山公园","姚家寨生态园",};
	double[] mLons = new double[] {118.465864,118.463277,118.510277,118.523068,118.574236};
	double[] mLats = new double[] {31.65669,31.676114,31.696271,31.69369,31.664681};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (TripApplication)getApplication();
		app.addActivity(this);
		setContentView(R.layout.activity_vedio_view);
		
		title = (TextView) findViewById(R.id.information_title_tv);
		title.setText(getIntent().getStringExtra("title"));
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(12);
		mMapView.setBuiltInZoomControls(false);
		
		initOverlay();
		// GeoPoint takes integer microdegrees, latitude first: 31.676114 * 1E6 gives 31676114.
		GeoPoint p = new GeoPoint((int) (centerLat * 1E6), (int) (centerLon * 1E6));
		mMapController.setCenter(p);
	}

	public void initOverlay() {
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.around_poi_overlay_logo_scenic_spot), mMapView);
		// Sized from viewPoints, so mLons and mLats need at least as many entries or the loop
		// throws.
		points = new GeoPoint[viewPoints.length];
		for (int i = 0; i < viewPoints.length; i++) {
			GeoPoint p = new GeoPoint((int) (mLats[i] * 1E6),
					(int) (mLons[i] * 1E6));
			points[i] = p;
			OverlayItem item1 = new OverlayItem(p, viewPoints[i], "");
			item1.setMarker(getResources().getDrawable(R.drawable.around_poi_overlay_logo_scenic_spot));
			mOverlay.addItem(item1);
		}
		// The line overlay goes into the overlay list before the marker overlay, and one refresh
		// after both are added redraws the map.
		GraphicsOverlay mGeometryOverlay = new GraphicsOverlay(mMapView);
		mMapView.getOverlays().add(mGeometryOverlay);
		mGeometryOverlay.setData(drawLine());
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
		// Created here so that it exists before any marker tap reaches onTap.
		pop = new MenuPop(this);
	}

	public Graphic drawLine() {
		Geometry mLineGeometry = new Geometry();
		// 设置坐标
		mLineGeometry.setPolyLine(points);
		// 设置样式
		Symbol mLineSymbol = new Symbol();
		// Color is an inner class, so it is created through a Symbol instance; the line is opaque
		// RGB (121, 196, 231), width 4.
		Symbol.Color mColorLine = mLineSymbol.new Color();
		mColorLine.red = 121;
		mColorLine.green = 196;
		mColorLine.blue = 231;
		mColorLine.alpha = 0xff;
		mLineSymbol.setLineSymbol(mColorLine, 4);
		Graphic mLineGraphic = new Graphic(mLineGeometry, mLineSymbol);
		return mLineGraphic;
	}

	class MenuPop extends PopupWindow implements View.OnClickListener {
		/**
		 * Starts at -1, so the first updateUI call sets the text whatever the index; onClick reads
		 * it to choose the video.
		 */
		private int menuIndex = -1;
		private View mMenuView;
		private Activity context;
		private TextView menuContent;
		private ImageView menuVideo;

		public MenuPop(Activity context) {
			super(context);
			this.context = context;
			mMenuView = getLayoutInflater().inflate(R.layout.video_pop, null);
			setContentView(mMenuView);
			setWidth(LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
			setHeight(LayoutParams.WRAP_CONTENT);
			setFocusable(true);// 设置弹出窗口可获得焦点
			// ARGB with alpha 0xb0 (176 of 255), a mostly opaque black backdrop.
			ColorDrawable dw = new ColorDrawable(0xb0000000); // 设置弹出窗体的背景
			setBackgroundDrawable(dw);
			menuContent = (TextView) mMenuView.findViewById(R.id.title);
			menuVideo = (ImageView) mMenuView.findViewById(R.id.video);
			menuVideo.setOnClickListener(this);
		}

		public void updateUI(int index) {
			// Skips rewriting the text when the same marker is tapped again.
			if (menuIndex != index) {
				menuContent.setText(viewPoints[index]);
				menuIndex = index;
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.video: {
				loadVideo(menuIndex);
				break;
			}
			default:
				break;
			}
		}
	}

	public class MyOverlay extends ItemizedOverlay {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			getItem(index);
			itemId = index;
			// The text is updated before the popup is shown. If the popup is already open, a tap
			// on another marker only changes its text.
			pop.updateUI(index);
			if (!pop.isShowing())
				pop.showAtLocation(OverlayDemo.this.mMapView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// Returning true marks the tap as handled.
			return true;
		}
	}

	private void loadVideo(int menuIndex) {
		Intent intent = new Intent(this, MyVideoActivity.class);
		int geyeId;
		int streamType;
		String typeCode="1001";
		intent.putExtra("typeCode", typeCode);
		// Each spot index maps to a fixed geyeId and streamType pair. Indices 2 and 4 and any
		// other value share one pair, and typeCode is the same for all.
		switch (menuIndex) {
		case 0 :{
			geyeId=4529;
			streamType=0;
			break;
		}
		case 1 :{
			geyeId=2170;
			streamType=1;
			break;
		}
		case 2 :{
			geyeId=5790;
			streamType=1314;
			break;
		}
		case 3 :{
			geyeId=2166;
			streamType=0;
			break;
		}
		case 4 :{
			geyeId=5790;
			streamType=1314;
			break;
		}
		default:
			geyeId=5790;
			streamType=1314;
			break;
		}
		intent.putExtra("geyeId", geyeId);
		intent.putExtra("streamType", streamType);
		intent.putExtra("typeCode", typeCode);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		// The MapView gets each lifecycle callback the activity receives.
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
		// The map is destroyed before the activity leaves the application's list.
		mMapView.destroy();
		app.removeActivity(this);
		super.onDestroy();
	}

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
}
