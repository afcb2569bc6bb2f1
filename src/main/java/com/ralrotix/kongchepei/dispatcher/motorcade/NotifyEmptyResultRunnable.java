/*
 * Posted by loadData when no logistic group exists, so that the fragment receives a null result
 * through the normal onQueryResult path.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class NotifyEmptyResultRunnable implements Runnable {
	NotifyEmptyResultRunnable(DispatcherMotorcadeFragment dispatcherMotorcadeFragment) {
		this.fragment = dispatcherMotorcadeFragment;
	}

	final DispatcherMotorcadeFragment fragment;

	@Override
	public void run() {
		fragment.onQueryResult(null);
	}
}
