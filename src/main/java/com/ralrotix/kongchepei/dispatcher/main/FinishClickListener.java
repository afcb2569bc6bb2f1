/*
 * Finishes the main activity when the top-bar return button is tapped on the trade or settings
 * tab.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final DispatcherMainActivity activity;

	FinishClickListener(DispatcherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
