/* Stand-in for the Baidu map SDK (a renderer): an overlay that keeps a transit plan and gives its span. */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {
	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	public int getLatSpanE6() {
		return Math.abs(plan.getEnd().getLatitudeE6() - plan.getStart().getLatitudeE6());
	}

	public int getLonSpanE6() {
		return Math.abs(plan.getEnd().getLongitudeE6() - plan.getStart().getLongitudeE6());
	}
}
