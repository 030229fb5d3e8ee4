/*
 * Stand-in for the Baidu map SDK (a renderer): a list of markers. A tap on the MapView within a marker's
 * reach calls onTap(index) for the nearest one, any other tap onTap(point, mapView).
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {
	private final Drawable defaultMarker;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	public void addItem(List<OverlayItem> list) {
		items.addAll(list);
	}

	public void removeAll() {
		items.clear();
	}

	public OverlayItem getItem(int index) {
		return items.get(index);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	@Override
	boolean tap(GeoPoint point, MapView mapView) {
		int nearest = -1;
		double best = 0;
		for (int i = 0; i < items.size(); i++) {
			OverlayItem item = items.get(i);
			Drawable marker = item.marker != null ? item.marker : defaultMarker;
			double reach = Math.max(20, marker == null ? 0 : marker.getIntrinsicWidth() / 2);
			double pixels = Math.hypot(item.point.getLatitudeE6() - point.getLatitudeE6(),
					item.point.getLongitudeE6() - point.getLongitudeE6()) / 1e6 / mapView.degreesPerPixel();
			if (pixels <= reach && (nearest < 0 || pixels < best)) {
				nearest = i;
				best = pixels;
			}
		}
		return nearest >= 0 ? onTap(nearest) : onTap(point, mapView);
	}
}
