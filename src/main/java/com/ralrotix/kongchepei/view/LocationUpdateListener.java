package com.ralrotix.kongchepei.view;

import android.location.Location;
import android.location.LocationListener;

import com.ralrotix.kongchepei.model.common.JFGeoLocation;

/**
 * Keeps the driver's newest fix on the fulfilled waybill list (it tags the receipt photos).
 */
class LocationUpdateListener implements LocationListener {
	final WayBillListActivity activity;

	LocationUpdateListener(WayBillListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		activity.currentLocation = new JFGeoLocation(location);
	}
}
