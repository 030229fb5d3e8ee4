/* Stand-in for the Baidu search SDK: the answer of a walking route search, one plan. */
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
	private final MKPlanNode start;
	private final MKRoutePlan plan;

	MKWalkingRouteResult(MKPlanNode start, MKRoutePlan plan) {
		this.start = start;
		this.plan = plan;
	}

	/**
	 * Any index gives the one plan; the real result holds getNumPlan() plans.
	 */
	public MKRoutePlan getPlan(int index) {
		return plan;
	}

	public MKPlanNode getStart() {
		return start;
	}
}
