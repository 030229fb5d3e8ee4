/* Stand-in for the Baidu map SDK (a renderer): an overlay of graphics, which nothing draws. */
package com.baidu.mapapi.map;

public class GraphicsOverlay extends Overlay {
	public GraphicsOverlay(MapView mapView) {
	}

	public void setData(Graphic graphic) {
	}
}
