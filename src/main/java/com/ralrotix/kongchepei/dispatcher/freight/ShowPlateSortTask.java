/*
 * Switches the nearby-driver list to stage 2, which QueryDriversTask sorts by plate, and restarts
 * loading.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

class ShowPlateSortTask implements Runnable {
	final DispatcherNearbyDriverListActivity activity;

	ShowPlateSortTask(DispatcherNearbyDriverListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.queryStage = 2;
		activity.startLoading();
	}
}
