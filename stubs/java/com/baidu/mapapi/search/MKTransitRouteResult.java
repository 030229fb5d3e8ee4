/* Stand-in for the Baidu search SDK: the answer of a transit route search, one plan. */
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
	private final MKPlanNode start;
	private final MKTransitRoutePlan plan;

	MKTransitRouteResult(MKPlanNode start, MKTransitRoutePlan plan) {
		this.start = start;
		this.plan = plan;
	}

	/**
	 * Any index gives the one plan; the real result holds getNumPlan() plans.
	 */
	public MKTransitRoutePlan getPlan(int index) {
		return plan;
	}

	public MKPlanNode getStart() {
		return start;
	}
}
