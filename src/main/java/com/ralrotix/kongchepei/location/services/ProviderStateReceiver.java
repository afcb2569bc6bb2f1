/*
 * Starts location updates again when a provider-state broadcast reports the provider as disabled.
 * A broadcast without the providerEnabled extra counts as disabled.
 */
package com.ralrotix.kongchepei.location.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProviderStateReceiver extends BroadcastReceiver {
	
	final JFLocationManagerLifecycleService service;

	ProviderStateReceiver(JFLocationManagerLifecycleService service) {
		super();
		this.service = service;
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		final boolean fineDisabled = !intent.getBooleanExtra("providerEnabled", false);
		if (fineDisabled) {
			// startLocationUpdates registers this receiver again, so the current registration goes first.
			service.getApplicationContext().unregisterReceiver(this);
			// Broadcasts that report the provider as enabled leave the existing requests and this
			// registration in place.
			service.startLocationUpdates();
		}
	}
}
