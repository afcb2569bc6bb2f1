package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ralrotix.kongchepei.model.common.JFGeoLocation;

/**
 * Relays the network provider's fixes to a screen's LocationListener until released.
 */
class LocationHelper implements android.location.LocationListener {
	private final LocationManager manager;
	private final LocationListener listener;

	LocationHelper(Context context, LocationListener listener) {
		this.listener = listener;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0F, this);
	}

	@Override
	public void onLocationChanged(Location location) {
		listener.onLocationChanged(new JFGeoLocation(location));
	}

	void release() {
		manager.removeUpdates(this);
	}
}
