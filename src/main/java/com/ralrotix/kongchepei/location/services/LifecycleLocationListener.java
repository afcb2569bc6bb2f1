package com.ralrotix.kongchepei.location.services;

import android.location.Location;
import android.location.LocationListener;

import com.ralrotix.kongchepei.common.AppLogger;

/**
 * Hands each fix of the service's regular updates to its place list, without forcing an update
 * (only the best-provider fix forces one).
 */
class LifecycleLocationListener implements LocationListener {

	final JFLocationManagerLifecycleService service;

	LifecycleLocationListener(JFLocationManagerLifecycleService service) {
		this.service = service;
	}

	@Override
	public void onLocationChanged(Location location) {
		AppLogger.debug("locationListener onLocationChanged " + location);
		// false leaves the update unforced; only the best-provider fix passes true.
		service.updatePlaceList(location, 0, false);
	}
}
