/*
 * Shows the activity's progress dialog and then starts its location task.
 */
package com.ralrotix.kongchepei.view;

class ShowProgressTask implements Runnable {
	final TrackingMapActivity activity;

	ShowProgressTask(TrackingMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.createProgressDialog();
		activity.locationTask.startLocating();
	}
}
