/* Stand-in for the Baidu map SDK (a renderer): the position a MyLocationOverlay shows. */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
}
