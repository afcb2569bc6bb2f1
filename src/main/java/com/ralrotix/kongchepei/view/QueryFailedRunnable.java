/*
 * Leaves the insurance screen with RESULT_CANCELED after a failed query, first dropping its
 * waybill from the pending set in WayBillListActivity.
 */
package com.ralrotix.kongchepei.view;

import android.app.Activity;

class QueryFailedRunnable implements Runnable {

	final BuyInsuranceActivity activity;

	QueryFailedRunnable(BuyInsuranceActivity act) {
		this.activity = act;
	}
	
	@Override
	public void run() {
		WayBillListActivity.removePendingObjectId(activity.waybillId);
		// Cleared only after the removal above, which needs the id.
		activity.waybillId = null;
		activity.setActivityResultCode(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
