/*
 * Turns each start into a location request and handles the fixes that come back. Every fix is
 * stored in shared preferences with the time it arrived, sent to the logged-in user's record, and
 * announced by the INTENT_UPDATE_USER_LOCATION broadcast. For an authenticated driver it also
 * looks through the cached accepted waybills for one whose destination is near. A waybill counts
 * as near either by straight distance or, when it has no destination address, by reverse-geocoding
 * the fix to a city through CityLookupCallback. Any match goes to WayBillFoundCallback. onCreate
 * has to run before onStartCommand and onLocationChanged, because it builds the client, tracker
 * and editor that they use.
 */
package com.ralrotix.kongchepei.location.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.IBinder;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.location.BaiduGeocoder;
import com.ralrotix.kongchepei.location.LocationFactory;
import com.ralrotix.kongchepei.location.SettingsSaver;
import com.ralrotix.kongchepei.location.impl.ClientLocationUpdater;
import com.ralrotix.kongchepei.location.impl.LocationClientWrapper;
import com.ralrotix.kongchepei.location.impl.LocationPrefs;
import com.ralrotix.kongchepei.location.impl.LocationReceiver;
import com.ralrotix.kongchepei.model.JFDefaultNoWaitCallback;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFWayBillLightInfo;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JFBaiduPlaceUpdateService extends Service implements LocationListener {
    /**
     * Wraps locationClient to issue the location requests made in onStartCommand.
     */
    protected ClientLocationUpdater locationRequester;
    
    private LocationClientWrapper locationClient;
    
    protected SettingsSaver locationSaver;
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor preferencesEditor;
    /**
     * Forwards fixes from locationClient to this service's onLocationChanged until onDestroy
     * clears its listener.
     */
    protected LocationReceiver locationTracker;
    
    private Criteria criteria;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		AppLogger.debug(">>> JFBaiduPlaceUpdateService onCreate.");
        // Started here and stopped in onDestroy, so reverse-geocoding from processReceivedWayBills
        // has a running geocoder for the service's whole lifetime.
        BaiduGeocoder.getInstance().start();
        
        // Allocate our helper objects
        locationTracker = new LocationReceiver();
        locationTracker.setListener(this);
        locationClient = new LocationClientWrapper(getApplicationContext());
        locationClient.registerListener(locationTracker);
        locationRequester = new ClientLocationUpdater(locationClient);
        
        // Restore our previous state.
        final Context context = getApplicationContext();
        preferences = context.getSharedPreferences(LocationPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        // One editor is kept for the service's lifetime and handed to locationSaver with every
        // fix.
        preferencesEditor = preferences.edit();
        
        locationSaver = LocationFactory.createSaver(context);
	}

	@Override
    public void onDestroy() {
        // Stop the depended api:
		AppLogger.debug(">>> JFBaiduPlaceUpdateService onDestroy");
        BaiduGeocoder.getInstance().stop();

        // The listener is cleared first, so a fix that is still in flight while the client shuts
        // down no longer reaches this destroyed service.
        locationTracker.setListener(null);
        locationClient.unregisterListener(locationTracker);
        locationClient.stop();
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLogger.debug(">>> JFBaiduPlaceUpdateService onStartCommand " + intent);
		
		// Zero minimum time and distance ask for fixes as often as the client delivers them. No
		// PendingIntent is given, so fixes arrive through locationTracker, which is registered in
		// onCreate.
		locationRequester.requestUpdates(0L, 0L, criteria, null);
		
		// START_STICKY lets the system recreate the service after it is killed. The intent may
		// then be null, and here it is only logged.
		return START_STICKY;
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		AppLogger.debug("onProviderStateChanged " + provider + " status=" + status);
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		AppLogger.debug("onProviderEnabled " + provider);
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		AppLogger.debug("onProviderDisabled " + provider);
	}
	
	@Override
	public void onLocationChanged(Location location) {
		AppLogger.debug(">>> onLocationChanged " + location);
		
		JFGeoLocation loc = new JFGeoLocation(location);
		
        // Save the new reference location.
        preferencesEditor.putString(LocationPrefs.LOCATION_KEY, loc.toSearchableString());
        // The stored time is when this fix was received, not the time carried in the Location
        // itself.
        preferencesEditor.putLong(LocationPrefs.TIME_KEY, System.currentTimeMillis());
        
        // Persist the update.
        locationSaver.save(preferencesEditor, false);
        
        JFUserFactory factory = JFUserFactory.getInstance();
        JFUser user = factory.getCurrentLoginUser();
        // With no logged-in user, the fix is only written to preferences and no broadcast is sent.
        if (user != null) {
        	if (user.isAuthenticated()
        			&& !(user instanceof JFUserShipper)) {
        	} else if (user instanceof JFUserDriver) {
        	}
        	
        	// Make sure the location is updated via the appropriate API.
        	if (user.isAuthenticated() && user instanceof JFUserDriver) {
        		// Only an authenticated driver takes this path, which also runs the waybill
        		// arrival check. Every other user, including an unauthenticated driver, only
        		// updates its own location.
        		updateDriverLocation((JFUserDriver) user, new JFGeoLocation(location));
    		} else {
    			user.updateLocation(new JFGeoLocation(location), null, false);
    		}
        	
        	// Sent for every logged-in user, whichever update path ran above.
        	Intent intent = new Intent("kongchepei.INTENT_UPDATE_USER_LOCATION");
        	sendBroadcast(intent);
        	
        	if (user.isAuthenticated()) {
			}
        }
	}
	
	private void updateDriverLocation(JFUserDriver driver, JFGeoLocation loc) {
        JFGeoLocation geoLocation = loc;
        // Measured against the driver's stored location before updateLocation is called. The value
        // is used only in the debug message below.
        double distanceMVodInKm = geoLocation.distanceTo(driver.getLocation());

        driver.updateLocation(loc, new JFDefaultNoWaitCallback("update the location"));

        if (driver.isAuthenticated()) {
    			WayBillFoundCallback callback = new WayBillFoundCallback(this);
    			findExecutingWayBill(driver, loc, callback);
        } else {
            AppLogger.debug(" Distance from the old location is " + distanceMVodInKm + " ignore the update");
        }
	}
	
	/**
	 * Synchronized on the service, so two fixes cannot scan the waybill cache at the same time.
	 */
	private synchronized void findExecutingWayBill(JFUserDriver driver, JFGeoLocation loc, WayBillCallback callback) {
		AppLogger.debug(">>> findExecutingWayBill ");
		
		PushServiceManager pushManager = PushServiceManager.getInstance();
    	// Only waybills in the Accepted confirmation state, taken from the push service's local
    	// cache, are candidates.
    	List waybills = pushManager.getWayBillCache().queryByState(JFWayBill.ConfirmationState.Accepted);
    	processReceivedWayBills(waybills, loc, callback);
	}
	
	/**
	 * A single loop does two jobs. A waybill whose destination lies closer than
	 * AppConfig.defaultZoomLevel, in km, stops the search at once; a waybill with no destination
	 * address is set aside for a city lookup. For example, with a threshold of 10 and waybills A
	 * (12 km, address set) then B (no address), A is skipped and B is queued.
	 */
	private void processReceivedWayBills(List messages, JFGeoLocation loc, WayBillCallback callback) {
    	AppLogger.debug(">>> processReivedWayBills " + messages.size());
    	
    	// First check if we have any messages where the truck already traveling
    	JFWayBillLightInfo foundOne = null;
    	List<JFWayBillLightInfo> needAddressLookup = new ArrayList<JFWayBillLightInfo>(0);
    	Iterator iter = messages.iterator();
    	while (iter.hasNext()) {
    		JFWayBillLightInfo waybill = (JFWayBillLightInfo) iter.next();
    		double distance = waybill.getDestLoc().distanceTo(loc);
    		if (distance < AppConfig.defaultZoomLevel) {
    			AppLogger.debug("The truck reaching to the destionation city, distance is: " + distance + "km.");
    			foundOne = waybill;
    			break;
    		}
    		
    		String destCity = waybill.getDestAddress();
    		// A null, empty or whitespace-only address all count as missing.
    		if (destCity == null || destCity.trim().length() == 0) {
    			needAddressLookup.add(waybill);
    		}
    	}
    	
    	if (foundOne == null) {
	    	// Reverse-geocoding runs once per fix, however many waybills are queued, and
	    	// CityLookupCallback matches the resulting city against all of them.
	    	if (needAddressLookup.size() > 0) {
	    		AppLogger.debug(">>> try to find address by loc " + loc);
	    		
	    		BaiduGeocoder.getInstance().reverseGeocode(loc, new CityLookupCallback(this, needAddressLookup, callback));
	    	} else {
	    		// Nothing is near and nothing can be geocoded, so the callback gets null, which
	    		// WayBillFoundCallback ignores.
	    		callback.onWayBillFound(null);
	    	}
    	} else {
    		callback.onWayBillFound(foundOne);
    	}
	}
}
