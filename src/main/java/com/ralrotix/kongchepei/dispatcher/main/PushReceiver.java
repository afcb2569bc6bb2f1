/*
 * Forwards each push notification broadcast to DispatcherMainActivity, which registers it in
 * onResume for the push notification action.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PushReceiver extends BroadcastReceiver {
	final DispatcherMainActivity activity;

	PushReceiver(DispatcherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handlePushIntent(intent);
	}
}
