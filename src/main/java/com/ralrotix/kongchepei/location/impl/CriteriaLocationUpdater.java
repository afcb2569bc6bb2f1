/*
 * Passive updater that also serves the criteria overload, asking the location manager for the
 * provider that best matches the criteria. The overload without criteria is inherited and still
 * uses the passive provider.
 */
package com.ralrotix.kongchepei.location.impl;

import android.app.PendingIntent;
import android.location.Criteria;
import android.location.LocationManager;

/**
 *
 * Requests updates from the provider that best matches the given criteria.
 *
 */
public class CriteriaLocationUpdater extends PassiveLocationUpdater {
    public CriteriaLocationUpdater(LocationManager locationManager) {
        super(locationManager);
    }

    @Override
	public void requestUpdates(long minTime, long minDistance, Criteria criteria, PendingIntent intent) {
        // Updates are delivered to the pending intent, not to a listener.
        locationManager.requestLocationUpdates(minTime, minDistance, criteria, intent);
    }
}
