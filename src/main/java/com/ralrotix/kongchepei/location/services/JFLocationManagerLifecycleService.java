/*
 * Holds the location-update wiring. startLocationUpdates makes primary and secondary requests
 * through the scheduler and registers for provider-state broadcasts. It also listens directly to
 * the best provider when that provider is not the best enabled one, and updatePlaceList forwards
 * those fixes to JFBaiduPlaceUpdateService. The receivers and the lifecycle listener are built
 * from this instance and call back into it, so ProviderStateReceiver can start updates again.
 */
package com.ralrotix.kongchepei.location.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.location.LocationUpdater;
import com.ralrotix.kongchepei.location.impl.LocationPrefs;

public class JFLocationManagerLifecycleService extends Service 
{
	protected LocationManager locationManager;
	
	protected LocationUpdater scheduler;
	protected Criteria criteria;
	protected PendingIntent primaryIntent;
	protected PendingIntent secondaryIntent;
	/**
	 * Receives fixes from the best provider, which is requested directly; its three provider-state
	 * callbacks only log.
	 */
	protected LocationListener bestProviderListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			AppLogger.debug("bestProviderListener onStatusChanged " + provider);
		}
		
		@Override
		public void onProviderEnabled(String provider) {
			AppLogger.debug("bestProviderListener onProviderEnabled " + provider);
		}
		
		@Override
		public void onProviderDisabled(String provider) {
			AppLogger.debug("bestProviderListener onProviderDisabled " + provider);
		}
		
		@Override
		public void onLocationChanged(Location location) {
			AppLogger.debug("bestProviderListener onLocationChanged " + location);

			Location mostRecentLocation = location;
			
			// Update the place list.
			updatePlaceList(mostRecentLocation, 0, true);
		}
	};
	
	protected void startLocationUpdates() 
	{
		// The primary request is filtered by criteria, while the secondary request uses only the
		// time and distance thresholds from LocationPrefs.
		scheduler.requestUpdates(LocationPrefs.PRIMARY_MIN_TIME, LocationPrefs.PRIMARY_MIN_DISTANCE, criteria, primaryIntent);
		scheduler.requestUpdates(LocationPrefs.SECONDARY_MIN_TIME, LocationPrefs.SECONDARY_MIN_DISTANCE, secondaryIntent);
		
		// Register for changes to provider state
		final IntentFilter filter = new IntentFilter(LocationPrefs.ACTION_PROVIDER_STATE);
		// Registered on the application context, so it must be unregistered on that same context,
		// as ProviderStateReceiver does before calling back in.
		getApplicationContext().registerReceiver(providerReceiver, filter);
		
		// If the best provider overall is not the best enabled one,
		// listen to it directly as well.
		final String bestAvailable = locationManager.getBestProvider(criteria, false);
        final String activeBest = locationManager.getBestProvider(criteria, true);
        
        // For example, if GPS is best overall but only the network provider is enabled, the two
        // names differ and GPS is listened to directly. When the names match, or bestAvailable is
        // null, no extra request is made.
        if (bestAvailable != null && !bestAvailable.equals(activeBest)) {
        	// Zero time and distance with the main looper deliver every fix from that provider on
        	// the main thread.
        	locationManager.requestLocationUpdates(bestAvailable, 0, 0, bestProviderListener, getApplicationContext().getMainLooper());
        }
	}
	
	/**
	 * Passes the fix to JFBaiduPlaceUpdateService as a Parcelable extra. A null location is only logged.
	 * bestProviderListener always sends index 0 with forceUpdate true.
	 */
	protected void updatePlaceList(final Location currentLocation, final int index, final boolean forceUpdate) 
	{
		if (currentLocation != null) 
		{
			// Kick off a request to the update service for places.
			final Intent i = new Intent(getApplicationContext(), JFBaiduPlaceUpdateService.class);
			i.putExtra(LocationPrefs.LOCATION_KEY, currentLocation);
			i.putExtra(LocationPrefs.EXTRA_INDEX, index);
			i.putExtra(LocationPrefs.EXTRA_FORCE_UPDATE, forceUpdate);
			// Each call starts JFBaiduPlaceUpdateService, or delivers to it again, and its
			// onStartCommand then asks for a new fix.
			getApplicationContext().startService(i);
		} 
		else 
		{
			AppLogger.debug("Updating place list for: No Previous Location Found");
		}
	}
	
	/**
	 * Field initialisers like this one and the two receivers below run during construction, so
	 * they exist before any lifecycle callback or startLocationUpdates uses them.
	 */
	protected LocationListener locationListener = new LifecycleLocationListener(this);
	
	protected BroadcastReceiver providerReceiver = new ProviderStateReceiver(this);
	
	protected BroadcastReceiver checkReceiver = new CheckReceiver(this);
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		// The service is only started, never bound, so binding returns no interface.
		return null;
	}
}
