/*
 * Takes the first result of the driver query as the activity's driver. It then marks loading
 * complete, refreshes if stale and redraws the info view, in that order.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFUserDriver;

import java.util.List;

class DriverQueryListener2 implements JFQueryResultListener {
	final TrackingMapActivity activity;

	DriverQueryListener2(TrackingMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryFailed(JFException ex) {
	}

	@Override
	public void onQueryResult(List result) {
		// An empty list leaves driver unchanged and skips all three updates, and failures are
		// ignored.
		if (result.isEmpty()) {
			return;
		}
		activity.driver = (JFUserDriver) result.get(0);
		activity.onLoadComplete();
		activity.refreshIfStale();
		activity.updateInfoView();
	}
}
