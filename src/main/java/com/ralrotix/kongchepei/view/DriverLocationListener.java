package com.ralrotix.kongchepei.view;

import android.location.Location;
import android.location.LocationListener;

import com.ralrotix.kongchepei.model.common.JFGeoLocation;

/**
 * Keeps the driver's newest fix on the waybill detail (it tags the photos taken there).
 */
class DriverLocationListener implements LocationListener {
	final WayBillDetailActivity activity;

	DriverLocationListener(WayBillDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		activity.driverLocation = new JFGeoLocation(location);
	}
}
