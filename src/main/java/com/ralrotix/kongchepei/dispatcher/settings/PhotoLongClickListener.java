/*
 * Starts the activity's camera flow on a long press of the view.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {
	final DispatcherUserDetailActivity activity;
	
	PhotoLongClickListener(DispatcherUserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.startCamera(v);
		// Returning false leaves the long press unconsumed, so Android still delivers a click to
		// the view on release.
		return false;
	}
}
