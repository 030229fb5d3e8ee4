/* Stand-in for the Baidu map SDK (a renderer): the overlay that marks the user's position; it keeps the data. */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	/** No compass without a device. */
	public void enableCompass() {
	}
}
