/* Stand-in for the Baidu map SDK (a renderer): the base of everything MapView.getOverlays() holds. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public abstract class Overlay {

	/** A tap on the map at this point; true when the overlay took it. */
	boolean tap(GeoPoint point, MapView mapView) {
		return false;
	}
}
