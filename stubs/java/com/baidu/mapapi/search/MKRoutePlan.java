/* Stand-in for the Baidu search SDK: one driving or walking plan, made of one route. */
package com.baidu.mapapi.search;

public class MKRoutePlan {
	private final MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	/**
	 * Any index gives the one route, unlike the real plan's numbered routes.
	 */
	public MKRoute getRoute(int index) {
		return route;
	}
}
