/* Stand-in for the Baidu map SDK (a renderer): keeps the center, zoom level and click switch of its MapView. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;
	boolean clickEnabled;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void enableClick(boolean enabled) {
		clickEnabled = enabled;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	/** The largest zoom level at which the span fits the view, once the view has a size. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		if (mapView.getWidth() == 0 || mapView.getHeight() == 0) {
			return;
		}
		double degreesPerPixel = Math.max((double) latSpanE6 / mapView.getHeight(),
				(double) lonSpanE6 / mapView.getWidth()) / 1e6;
		if (degreesPerPixel > 0) {
			zoom = (float) Math.min(19, Math.floor(Math.log(360 / (256 * degreesPerPixel)) / Math.log(2)));
		}
	}
}
