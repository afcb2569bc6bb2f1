/*
 * Builds a fresh team-driver filter for the nearby-driver list, with the sort order chosen by the
 * activity's queryStage, stores it on the activity and runs the query through the supplied
 * listener.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.filter.JFTeamMemberDriverFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;

class QueryDriversTask implements Runnable {
	final DispatcherNearbyDriverListActivity activity;
	final JFQueryResultListener listener;

	QueryDriversTask(DispatcherNearbyDriverListActivity activity,
			final JFQueryResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		JFTeamMemberDriverFilter filter = new JFTeamMemberDriverFilter();
		// Stage 0 sorts by distance, 1 by team, and any other value by plate, as ShowPlateSortTask
		// sets with 2.
		if (activity.queryStage == 0) {
			filter.setOrderBy(new OrderBy[] { JFTeamMemberDriverFilter.ORDERBY_DISTANCE });
		} else if (activity.queryStage == 1) {
			filter.setOrderBy(new OrderBy[] { JFTeamMemberDriverFilter.ORDERBY_TEAM });
		} else {
			filter.setOrderBy(new OrderBy[] { JFTeamMemberDriverFilter.ORDERBY_PLATE });
		}

		filter.setClearCachedResult(true);
		activity.driverFilter = filter;
		// Without a logistic group no query runs and the listener is never called, though the
		// filter is still stored.
		if (activity.logisticGroup != null) {
			activity.logisticGroup.queryTeamMemberDrivers(filter, listener);
		}
	}
}
