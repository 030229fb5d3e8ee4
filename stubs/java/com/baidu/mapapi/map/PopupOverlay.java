/* Stand-in for the Baidu map SDK (a renderer): a popup shown as a child view of the MapView until hidden. */
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private final MapView mapView;
	private View view;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
	}

	/**
	 * Point and offset go unused; the real popup sits at the point.
	 */
	public void showPopup(View view, GeoPoint point, int yOffset) {
		hidePop();
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		this.view = view;
		mapView.addView(view);
	}

	public void hidePop() {
		if (view != null && view.getParent() == mapView) {
			mapView.removeView(view);
		}
		view = null;
	}
}
