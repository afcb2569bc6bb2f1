/*
 * Leaves the insurance screen with RESULT_OK after dropping its waybill from the pending set in
 * WayBillListActivity.
 */
package com.ralrotix.kongchepei.view;

import android.app.Activity;

class ShowInsuranceRunnable implements Runnable {

	final BuyInsuranceActivity activity;
	
	ShowInsuranceRunnable(BuyInsuranceActivity act) {
		this.activity = act;
	}
	
	@Override
	public void run() {
		WayBillListActivity.removePendingObjectId(activity.waybillId);
		// Cleared only after the removal above, which needs the id.
		activity.waybillId = null;
		activity.setActivityResultCode(Activity.RESULT_OK);
		activity.finish();
	}

}
