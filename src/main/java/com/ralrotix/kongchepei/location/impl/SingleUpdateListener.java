/*
 * One-shot listener that LastLocationFinder registers when no good enough last known fix exists.
 * The first update goes to the finder's own listener if one is set, and then this listener is
 * removed from the location manager, so later fixes are not delivered.
 */
package com.ralrotix.kongchepei.location.impl;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

class SingleUpdateListener implements LocationListener {

    final LastLocationFinder finder;

    SingleUpdateListener(LastLocationFinder finder) {
        this.finder = finder;
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(LastLocationFinder.TAG, "Single Location Update Received: " + location.getLatitude() + "," + location.getLongitude());

        // Forward the update to the finder's listener.
        if (finder.listener != null && location != null) {
            finder.listener.onLocationChanged(location);
        }

        // Removal happens even when nothing was forwarded, which ends the request after one
        // update.
        finder.locationManager.removeUpdates(finder.singleUpdateListener);
    }

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}
}
