/*
 * Runnable that passes a null result to the given listener, the same empty outcome the load-more
 * code reports for an unregistered installation.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;

/*package*/ class WayBillListQueryResultRunnable implements Runnable {
	final WayBillListActivity activity;
	final JFQueryResultListener listener;
	
	/*package*/ WayBillListQueryResultRunnable(WayBillListActivity activity, JFQueryResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.onQueryResult(null);
	}
}
