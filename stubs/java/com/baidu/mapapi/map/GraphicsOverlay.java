/* Stand-in for the Baidu map SDK (a renderer): an overlay that keeps the graphics it is given. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay extends Overlay {
	private final List<Graphic> graphics = new ArrayList<Graphic>();

	public GraphicsOverlay(MapView mapView) {
	}

	public void setData(Graphic graphic) {
		graphics.add(graphic);
	}
}
