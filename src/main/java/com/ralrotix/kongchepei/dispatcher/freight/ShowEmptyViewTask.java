/*
 * Posted by onQueryResult when no freights loaded, to show the fragment's empty view; emptyView
 * must already be set.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.view.View;

class ShowEmptyViewTask implements Runnable {
	final DispatcherFreightFragment fragment;

	ShowEmptyViewTask(DispatcherFreightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.emptyView.setVisibility(View.VISIBLE);
	}
}
