/*
 * Forwards a click to the activity's startCamera, passing the clicked view along unchanged.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
	final DispatcherUserDetailActivity activity;
	
	PhotoClickListener(DispatcherUserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startCamera(v);
	}
}
