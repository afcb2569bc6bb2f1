/*
 * Makes the same two calls as RefreshTask: refreshIfStale followed by updateInfoView on the given
 * activity.
 */
package com.ralrotix.kongchepei.view;

class RefreshViewTask implements Runnable {
	final TrackingMapActivity activity;

	RefreshViewTask(TrackingMapActivity a) {
		this.activity = a;
	}

	@Override
	public void run() {
		activity.refreshIfStale();
		activity.updateInfoView();
	}
}
