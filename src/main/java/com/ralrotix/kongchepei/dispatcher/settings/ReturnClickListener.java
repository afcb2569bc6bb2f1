/*
 * Closes the user detail activity on click, returning to whatever screen lies beneath it on the
 * back stack.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
	final DispatcherUserDetailActivity activity;
	
	ReturnClickListener(DispatcherUserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
