/*
 * Handles the delayed message from DispatcherFrontPageActivity by running the same path as the
 * dispatcher button, which opens the splash screen and closes the front page.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FrontPageHandler extends Handler {
	final DispatcherFrontPageActivity activity;

	FrontPageHandler(DispatcherFrontPageActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Skips the move when the activity is already finishing, for example after the user tapped
		// the button before the two seconds passed.
		if (!activity.isFinishing()) {
			activity.onDispatcherButtonClick(null);
			activity.finish();
		}
	}
}
