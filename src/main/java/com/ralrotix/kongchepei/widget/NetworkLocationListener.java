package com.ralrotix.kongchepei.widget;

import android.location.Location;
import android.location.LocationListener;

/**
 * Hands the network provider's fixes to the map.
 */
class NetworkLocationListener implements LocationListener {
	final MapManager manager;

	NetworkLocationListener(MapManager manager) {
		this.manager = manager;
	}

	@Override
	public void onLocationChanged(Location location) {
		manager.updateLocation(location);
	}
}
