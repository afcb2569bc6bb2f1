/*
 * Posts a RefreshRunnable to the host's handler for every broadcast it receives, so the host's
 * manualRefresh runs from that handler rather than inside onReceive.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
	final DispatcherMotorcadeFragment host;

	RefreshReceiver(DispatcherMotorcadeFragment host) {
		this.host = host;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		host.handler.post(new RefreshRunnable(this));
	}
}
