/*
 * Redraws the freight detail views when run; onQueryResult posts it so the redraw happens on the
 * main handler.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

class RefreshViewsRunnable implements Runnable {
    final DispatcherFreightDetailActivity activity; 

	RefreshViewsRunnable(DispatcherFreightDetailActivity contactDetailActivity) {
		activity = contactDetailActivity;
	}
	
	@Override
	public void run() {
		activity.refreshViews();
	}
}
