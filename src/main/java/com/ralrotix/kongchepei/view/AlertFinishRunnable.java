/*
 * Runnable that finishes the AlertActivity it holds whenever it runs.
 */
package com.ralrotix.kongchepei.view;

class AlertFinishRunnable implements Runnable {

	AlertFinishRunnable(AlertActivity activity) {
		this.activity = activity;
	}

	final AlertActivity activity;

	@Override
	public void run() {
		this.activity.finish();
	}
}
