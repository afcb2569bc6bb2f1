/*
 * Defers a manualRefresh call to run later, so a fragment that is paused by then still ignores it.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class ManualRefreshRunnable implements Runnable {
	final DriverListFragment fragment;
	
	ManualRefreshRunnable(DriverListFragment driverListfragment) {
		fragment = driverListfragment;
	}
	
	@Override
	public void run() {
		fragment.manualRefresh();
	}
}
