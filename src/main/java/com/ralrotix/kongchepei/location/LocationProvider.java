/*
 * Singleton that starts the Baidu client service and reads back the last fix that LocationReceiver
 * stored in the location preferences. Each read reopens those preferences through the application
 * context, so reads do not depend on start having been called.
 */
package com.ralrotix.kongchepei.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.location.impl.LocationPrefs;
import com.ralrotix.kongchepei.location.services.JFBaiduClientService;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

/***
 * 
 * Starts the Baidu client service and reads the last stored location.
 *
 */
public class LocationProvider {
	
	private static LocationProvider instance=null;
	private Context context;
	
	
	private LocationProvider(){
	}
	
	public static LocationProvider getInstance(){
		if (instance==null) {
			instance= new LocationProvider();
		}
		return instance;
	}
	
	/**
	 * Keeps the given context and asks the system to start JFBaiduClientService; calling it again
	 * sends another start request to the same service.
	 */
	public void start(Context context) {
		this.context=context;
		AppLogger.debug("...JFLocationManager takeoff.");
		Intent intent = new Intent(context, JFBaiduClientService.class);
		context.startService(intent);
	}

	protected SharedPreferences prefs;
	
    /**
     * Get Last known saved Location
     */
    public JFGeoLocation getLastLocation(){
    	prefs = AppConfig.getAppContext().getSharedPreferences(LocationPrefs.PREFS_NAME, Context.MODE_PRIVATE);
    	String location = prefs.getString(LocationPrefs.LOCATION_KEY, null);
    	Long locationTime = prefs.getLong(LocationPrefs.TIME_KEY, 0);
    	// With nothing stored yet, JFGeoLocation's dummy location is returned instead of parsing a
    	// value.
    	if (location==null) {
    		return JFGeoLocation.getDummyLocation();
    	}else{
    		// The stored value is the searchable string written by LocationReceiver, turned back
    		// into a location by this constructor.
    		JFGeoLocation geoLocation=new JFGeoLocation(location);
    		return geoLocation;
    	}
    }
    
    /**
     * @return system time of last stored location, in ms 
     */
    public long getLastLocationTime(){
    	prefs = AppConfig.getAppContext().getSharedPreferences(LocationPrefs.PREFS_NAME, Context.MODE_PRIVATE);
    	// Defaults to 0 when no fix has been stored, so 0 means the app has never saved a
    	// location.
    	Long locationTime = prefs.getLong(LocationPrefs.TIME_KEY, 0);
    	return locationTime;
    }
    
	
}
