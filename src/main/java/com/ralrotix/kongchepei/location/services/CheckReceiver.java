/*
 * Broadcast receiver owned by JFLocationManagerLifecycleService that writes one debug line when a
 * broadcast carries the check-status extra.
 */
package com.ralrotix.kongchepei.location.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.location.impl.LocationPrefs;

class CheckReceiver extends BroadcastReceiver {
	
	final JFLocationManagerLifecycleService service;

	CheckReceiver(JFLocationManagerLifecycleService service) {
		super();
		this.service = service;
	}
	
	@Override
    public void onReceive(final Context context, final Intent intent) 
    {
		// getStringExtra returns null when the extra is absent, so those intents are ignored.
		final String extra = intent.getStringExtra(LocationPrefs.EXTRA_CHECK_STATUS);
		if (extra != null) 
		{
			AppLogger.debug("checkReceiver onRecieve");
		}
	}
}
