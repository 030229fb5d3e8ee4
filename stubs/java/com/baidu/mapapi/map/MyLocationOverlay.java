/* Stand-in for the Baidu map SDK (a renderer): the overlay that marks the user's position, which nothing draws. */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
	}

	/** No compass without a device. */
	public void enableCompass() {
	}
}
