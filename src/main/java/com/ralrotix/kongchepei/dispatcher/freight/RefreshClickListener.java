/*
 * Restarts loading of the nearby-driver list when its view is clicked.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final DispatcherNearbyDriverListActivity activity;

	RefreshClickListener(DispatcherNearbyDriverListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startLoading();
	}
}
