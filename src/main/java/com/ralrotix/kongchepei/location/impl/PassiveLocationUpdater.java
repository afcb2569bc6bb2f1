package com.ralrotix.kongchepei.location.impl;

import android.app.PendingIntent;
import android.location.Criteria;
import android.location.LocationManager;

import com.ralrotix.kongchepei.location.LocationUpdater;

/**
 * 
 * Used on Android earlier than 2.3. 
 * 
 * As a passive updater, locations are received only when another app requests them. 
 *
 */
public class PassiveLocationUpdater implements LocationUpdater {
    
	/**
	 * Protected so that CriteriaLocationUpdater issues its requests through the same manager.
	 */
	protected LocationManager locationManager;
	
	public PassiveLocationUpdater(LocationManager locationManager) {
        this.locationManager = locationManager;
    }
	
	@Override
	public void requestUpdates(long minTime, long minDistance, PendingIntent intent) {
        // Uses the LocationPrefs constants instead of the minTime and minDistance passed in. Fixes
        // reach the intent only when another app requests them.
        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, LocationPrefs.MIN_TIME, LocationPrefs.MIN_DISTANCE, intent);

	}

	@Override
	public void requestUpdates(long minTime, long minDistance, Criteria criteria, PendingIntent intent) {
		// Criteria-based requests are not made by the passive updater.
	}
}
