/*
 * Receives Baidu location results, converts each into an Android Location and forwards it to an
 * optional LocationListener. onReceiveLocation also saves the fix into the location preferences
 * that LocationProvider reads back, while onReceivePoi only forwards it. One editor and one saver
 * matched to the SDK level are created in the constructor and reused for every result.
 */
package com.ralrotix.kongchepei.location.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.location.LocationFactory;
import com.ralrotix.kongchepei.location.SettingsSaver;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

/**
 * 
 * Implements BDLocationListener: receives data from Baidu LocationClient when 
 * new location is received, stores it in the preferences and forwards it to the listener. 
 *
 */
public class LocationReceiver implements BDLocationListener {
    
    private LocationListener listener;
    private Location lastLocation;
    protected SharedPreferences prefs;
    protected SharedPreferences.Editor editor;
    protected SettingsSaver saver;
    
	public LocationReceiver() {
		Context context = AppConfig.getAppContext();
        prefs = context.getSharedPreferences(LocationPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        saver = LocationFactory.createSaver(context);
	}

	public void setListener(LocationListener listener) {
        this.listener = listener;
    }

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null result clears lastLocation and still notifies the listener, which then receives
		// null.
		if (location == null) {
			lastLocation = null;
		} else {
			Location loc = new Location("baidu");
			// The timestamp is the receive time on this device; the time Baidu reports is saved
			// separately under LOC_TIME.
			loc.setTime(System.currentTimeMillis());
			loc.setLatitude(location.getLatitude());
			loc.setLongitude(location.getLongitude());
			// The radius Baidu reports is used as the accuracy, and speed is copied only for GPS
			// fixes.
			loc.setAccuracy(location.getRadius());
			//Create a speed value for gps type
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				loc.setSpeed(location.getSpeed());
			}
			lastLocation = loc;
			JFGeoLocation geo = new JFGeoLocation(loc);
			// These two keys are the ones getLastLocation and getLastLocationTime read; the
			// remaining keys keep raw Baidu fields next to them.
			editor.putString(LocationPrefs.LOCATION_KEY, geo.toSearchableString());

			editor.putLong(LocationPrefs.TIME_KEY, System.currentTimeMillis());
			editor.putInt("LOC_TYPE", location.getLocType());
			editor.putFloat("LOC_RADIUS", location.getRadius());
			editor.putString("LOC_TIME", location.getTime());
			editor.putString("LOC_CITY", location.getCity());
			editor.putString("LOC_PROVNICE", location.getProvince());
			// Nothing reaches the preferences file until the saver commits or applies the shared
			// editor.
			saver.save(editor, false);
		}
		if (listener != null) {
			listener.onLocationChanged(lastLocation);
		}
	}


	@Override
	public void onReceivePoi(BDLocation location) {
		if (location == null) {
			lastLocation = null;
		} else {
			Location loc = new Location("baidu");
			loc.setTime(System.currentTimeMillis());
			loc.setLatitude(location.getLatitude());
			loc.setLongitude(location.getLongitude());
			loc.setAccuracy(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				loc.setSpeed(location.getSpeed());
			}
			lastLocation = loc;
		}
		if (listener != null) {
			listener.onLocationChanged(lastLocation);
		}
	}

}
