/*
 * Finishes the arrival search for waybills that have no destination address. It receives the city
 * that the current fix was reverse-geocoded to and passes the first waybill whose destination city
 * matches it, or null, to the WayBillCallback. Geocoding errors are logged and then forwarded to
 * that same callback.
 */
package com.ralrotix.kongchepei.location.services;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.location.CityLocationListener;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFWayBillLightInfo;

import java.util.Iterator;
import java.util.List;

class CityLookupCallback implements CityLocationListener {
	
	final JFBaiduPlaceUpdateService service;
	final List waybills;
	final WayBillCallback callback;
	
	CityLookupCallback(JFBaiduPlaceUpdateService service, List waybills, WayBillCallback callback) {
		this.service = service;
		this.waybills = waybills;
		this.callback = callback;
	}
	
	@Override
	public void onError(JFException error) {
		AppLogger.error("Failed to translate the current location to city info ", error);
		callback.onError(error);
	}
	
	@Override
	public void onSuccess(JFCityLocation loc) {
		AppLogger.debug(">>> found city location " + loc);
		JFWayBillLightInfo foundOne = null;
		Iterator iter = waybills.iterator();
		while (iter.hasNext()) {
			JFWayBillLightInfo waybill = (JFWayBillLightInfo) iter.next();
			// The match uses the destination city's equals against the JFCityLocation, and the
			// loop breaks on the first hit, so list order decides which waybill wins when several
			// match.
			if (waybill.getDestCity().equals(loc)) {
				foundOne = waybill;
				break;
			}
		}
		
		callback.onWayBillFound(foundOne);
	}
}
