/*
 * Runnable whose only action is to finish the given TrackingMapActivity.
 */
package com.ralrotix.kongchepei.view;

class FinishActivityTask implements Runnable {
	final TrackingMapActivity activity;

	FinishActivityTask(TrackingMapActivity a) {
		this.activity = a;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
