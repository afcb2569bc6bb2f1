/*
 * Re-runs tab 0 selection, posted with a one-second delay by onTabChanged when the motorcade
 * fragment was not yet attached.
 */
package com.ralrotix.kongchepei.dispatcher.main;

class MainTabSelectRunnable implements Runnable {
	final DispatcherMainActivity activity;

	MainTabSelectRunnable(DispatcherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onTabChanged(0);
	}
}
