package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.location.Location;
import android.location.LocationListener;

import com.ralrotix.kongchepei.model.common.JFGeoLocation;

/**
 * Takes the fix the fleet map waited for and redraws the map around it on the UI thread.
 */
class LocationUpdateListener implements LocationListener {
	final DriverListFragment fragment;

	LocationUpdateListener(DriverListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Set before posting, so the runnable on the UI thread reads this fix.
		fragment.currentLocation = new JFGeoLocation(location.getLatitude(), location.getLongitude());
		// The map redraw touches views, so it is posted to the UI thread.
		fragment.getActivity().runOnUiThread(new LocationRefreshRunnable(this));
	}
}
