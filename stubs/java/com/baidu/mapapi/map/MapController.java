/* Stand-in for the Baidu map SDK (a renderer): keeps the center, zoom level and click switch of its MapView. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;
	boolean clickEnabled;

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

	/**
	 * The zoom stays as it is; the real controller zooms to fit the span.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}
}
