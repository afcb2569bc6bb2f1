/*
 * Queries the waybill activity's logistic group for its team drivers sorted by plate and hands the
 * results to DriverLoadListener, which keeps this task to reach the activity.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import com.ralrotix.kongchepei.model.filter.JFTeamMemberDriverFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;

class LoadDriversTask implements Runnable {
	final DispatcherCreateWaybillActivity activity;

	LoadDriversTask(DispatcherCreateWaybillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JFTeamMemberDriverFilter filter = new JFTeamMemberDriverFilter();
		filter.setOrderBy(new OrderBy[] { JFTeamMemberDriverFilter.ORDERBY_PLATE });

		activity.logisticGroup.queryTeamMemberDrivers(filter,
				new DriverLoadListener(this));
	}
}
