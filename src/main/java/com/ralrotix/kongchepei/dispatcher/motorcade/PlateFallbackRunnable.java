/*
 * Posted when a distance-ordered query returns nothing. It switches to plate order (sortMode 2)
 * and reloads.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class PlateFallbackRunnable implements Runnable {
	PlateFallbackRunnable(DispatcherMotorcadeFragment dispatcherMotorcadeFragment) {
		this.fragment = dispatcherMotorcadeFragment;
	}

	final DispatcherMotorcadeFragment fragment;

	@Override
	public void run() {
		fragment.sortMode = 2;
		fragment.onPageRefresh();
	}
}
