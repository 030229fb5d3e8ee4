/*
 * Stand-in for the Baidu map SDK's map (a renderer, not rebuilt): a plain ViewGroup, usable from XML, that
 * draws no map. It holds its overlays, its controller's center and zoom, and child views such as popups.
 * A tap is turned into a point (360 / (256 * 2^zoom) degrees a pixel around the center) and offered to
 * the overlays, the topmost first, when clicks are enabled.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No zoom buttons without a renderer. */
	public void setBuiltInZoomControls(boolean show) {
	}

	/** No scale bar without a renderer. */
	public void showScaleControl(boolean show) {
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * Neither argument is kept, so no map event is ever reported, where the real MapView reports
	 * load, move and animation events to the listener.
	 */
	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		removeAllViews();
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putIntArray("mapview.center", new int[] { controller.center.getLatitudeE6(),
				controller.center.getLongitudeE6() });
		outState.putFloat("mapview.zoom", controller.zoom);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		int[] center = savedInstanceState.getIntArray("mapview.center");
		if (center != null) {
			controller.setCenter(new GeoPoint(center[0], center[1]));
			controller.setZoom(savedInstanceState.getFloat("mapview.zoom"));
		}
	}

	double degreesPerPixel() {
		return 360 / (256 * Math.pow(2, controller.zoom));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!controller.clickEnabled) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			double d = degreesPerPixel();
			GeoPoint point = new GeoPoint(
					(int) (controller.center.getLatitudeE6() - (event.getY() - getHeight() / 2f) * d * 1e6),
					(int) (controller.center.getLongitudeE6() + (event.getX() - getWidth() / 2f) * d * 1e6));
			List<Overlay> list = new ArrayList<Overlay>(overlays);
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).tap(point, this)) {
					break;
				}
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** Children (popups) stand above the center. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int x = (r - l - child.getMeasuredWidth()) / 2;
			int y = (b - t) / 2 - child.getMeasuredHeight();
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}
}
