package com.ralrotix.kongchepei.widget;

import android.location.Location;
import android.location.LocationListener;

/**
 * Hands the best enabled provider's fixes to the map.
 */
class BestProviderLocationListener implements LocationListener {
	final MapManager manager;

	BestProviderLocationListener(MapManager manager) {
		this.manager = manager;
	}

	@Override
	public void onLocationChanged(Location location) {
		manager.updateLocation(location);
	}
}
