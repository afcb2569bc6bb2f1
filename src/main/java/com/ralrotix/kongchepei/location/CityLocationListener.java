/*
 * Callback for a reverse geocode, given either the resolved city or the search failure.
 */
package com.ralrotix.kongchepei.location;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

public interface CityLocationListener {
	
	public void onSuccess(JFCityLocation cityLocation);

	public void onError(JFException jfException);

}
