/*
 * Returns a best-effort current location for the logged-in user. The user's cached location is
 * used unless the provider's last fix is older than five minutes or the location is a dummy. In
 * that case it falls back to the first last-known fix from any system provider, and then to the
 * last fix of the best low-power enabled provider. Any fix found this way is written back to the
 * user; otherwise a dummy location is returned.
 */
package com.ralrotix.kongchepei.common;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.ixsavo.DummyLocationMarker;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import java.util.Date;
import java.util.List;

public class LocationHelper {

	public static JFGeoLocation getCurrentLocation(Context context) {
        JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
        JFGeoLocation userLocation = user.getLocation();
        Long lastLocationTime = LocationProvider.getInstance().getLastLocationTime();
	    long now = (new Date()).getTime();
	    // E.g. a fix taken six minutes ago gives 360000 ms, above the 300000 ms limit, so the
	    // cached location is replaced with a dummy.
	    if (now - lastLocationTime > 5*60*1000) { // older than 5min
	    	userLocation = new JFGeoLocation((DummyLocationMarker)null);
	    }
	    if (userLocation.isDummyLocation()) {
	    	// try access location service directly
	    	LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	    	List<String> providers = locationManager.getAllProviders();
	    	Location passiveLoc = null;
	    	// Providers are tried in getAllProviders order, and the first non-null fix wins
	    	// whatever its age or accuracy.
	    	for (String providerName: providers) {
	    		passiveLoc = locationManager.getLastKnownLocation(providerName);
	    		if (passiveLoc != null)
	    			break;
	    	}
	        if (passiveLoc != null) {
	            userLocation = new JFGeoLocation(passiveLoc.getLatitude(), passiveLoc.getLongitude());
	            user.updateLocation(userLocation, null, false);
	        } else {
	        	Criteria criteria = new Criteria();
	        	criteria.setPowerRequirement(Criteria.POWER_LOW);
	        	// The true argument limits the choice to enabled providers.
	        	String bestProvider = locationManager.getBestProvider(criteria, true);
	        	if (bestProvider!=null) {
	        		Location bestLoc = locationManager.getLastKnownLocation(bestProvider);
	        		if (bestLoc != null) {
	                    userLocation = new JFGeoLocation(bestLoc.getLatitude(), bestLoc.getLongitude());
	                    user.updateLocation(userLocation, null, false);
	        		}
	        	}
	        }
	    }
	    return userLocation;
	}
}
