/*
 * Closes the freight detail activity when run; onQueryFailed posts it to the main handler.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

class FinishRunnable implements Runnable {
    final DispatcherFreightDetailActivity activity; 

	FinishRunnable(DispatcherFreightDetailActivity freightDetailActivity) {
		activity = freightDetailActivity;
	}
	
	@Override
	public void run() {
		activity.finish();
	}
}
