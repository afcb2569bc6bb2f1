/*
 * Fetches the activity's waybill by id, bypassing the cache, with the activity itself receiving
 * the result; waybillId and objectClass must be set before run.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFObjectFactory;

class WayBillFetchRunnable implements Runnable {

	final BuyInsuranceActivity activity;
	
	WayBillFetchRunnable(BuyInsuranceActivity ai) {
		this.activity = ai;
	}
	
	@Override
	public void run() {
		JFObjectFactory f = JFObjectFactory.getInstance();
		f.fetchObjectIgnoreCache(activity.objectClass, new String[]{activity.waybillId}, activity);
	}

}
