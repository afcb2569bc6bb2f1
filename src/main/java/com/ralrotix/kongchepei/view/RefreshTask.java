/*
 * Runnable that calls refreshIfStale and then updateInfoView on the tracking map activity.
 */
package com.ralrotix.kongchepei.view;

class RefreshTask implements Runnable {
	final TrackingMapActivity activity;

	RefreshTask(TrackingMapActivity a) {
		this.activity = a;
	}

	@Override
	public void run() {
		activity.refreshIfStale();
		activity.updateInfoView();
	}

}
