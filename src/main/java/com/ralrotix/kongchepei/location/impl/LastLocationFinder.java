package com.ralrotix.kongchepei.location.impl;

import java.util.List;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Finds the best last known location over all location providers.
 *
 */
public class LastLocationFinder {

    protected static String TAG ="PreGingerbreadLastLocationFinder";

    protected Context context;
    protected LocationManager locationManager;
    protected Criteria criteria;
    protected LocationListener listener;
    protected LocationListener singleUpdateListener = new SingleUpdateListener(this);

    public LastLocationFinder(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        this.context = context;
    }

    /**
     * Find the last best known location, and register for a new location
     *
     * @param minDistance
     * @param minTime
     * @return last locations
     */
    public Location findLastKnownLocation(int minDistance, long minTime) {
        // MIN_VALUE means no candidate has been found yet. minTime is compared with
        // Location.getTime, so it is an absolute time in ms, not an age.
        long bestTime = Long.MIN_VALUE;
        float bestAccuracy = Float.MAX_VALUE;
        Location bestResult = null;
        List<String> providers = locationManager.getAllProviders();
        // Fixes newer than minTime compete on accuracy. An older fix is kept only while no newer
        // fix has been chosen, and then the latest one wins.
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                float accuracy = location.getAccuracy();
                long time = location.getTime();
                // More accurate location newer than minTime
                if (time > minTime && accuracy < bestAccuracy) {
                    bestResult = location;
                    bestAccuracy = accuracy;
                    bestTime = time;
                } else if (time < minTime && bestAccuracy == Float.MAX_VALUE && time > bestTime) {
                    bestResult = location;
                    bestTime = time;
                }
            }
        }

        // If good location hasn't been found, request one.
        if (listener != null && (bestTime < minTime || bestAccuracy > minDistance)) {
            // Only enabled providers are considered. If none is enabled, no request is made.
            String provider = locationManager.getBestProvider(criteria, true);
            if (provider != null) {
                // Zero time and distance get the quickest fix. SingleUpdateListener removes itself
                // after the first update.
                locationManager.requestLocationUpdates(provider, 0, 0, singleUpdateListener, context.getMainLooper());
            }
        }

        return bestResult;
    }


}
