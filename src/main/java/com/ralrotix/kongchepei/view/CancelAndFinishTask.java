/*
 * Closes the activity's progress dialog first and then finishes the activity.
 */
package com.ralrotix.kongchepei.view;

class CancelAndFinishTask implements Runnable {
	final TrackingMapActivity activity;

	CancelAndFinishTask(TrackingMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cancelProgressDialog();
		activity.finish();
	}
}
