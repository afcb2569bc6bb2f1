/*
 * Posted after query results arrive while the map is visible, so that showMapView rebuilds the
 * markers from the updated adapter.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class ShowMapRunnable implements Runnable {
	ShowMapRunnable(DispatcherMotorcadeFragment dispatcherMotorcadeFragment) {
		this.fragment = dispatcherMotorcadeFragment;
	}

	final DispatcherMotorcadeFragment fragment;

	@Override
	public void run() {
		fragment.showMapView();
	}
}
