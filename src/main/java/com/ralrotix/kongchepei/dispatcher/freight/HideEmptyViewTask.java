/*
 * Posted through the fragment's handler by queryData to hide the empty view; emptyView must
 * already be set.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.view.View;

class HideEmptyViewTask implements Runnable {
	final DispatcherFreightFragment fragment;

	HideEmptyViewTask(DispatcherFreightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.emptyView.setVisibility(View.GONE);
	}
}
