/*
 * Callback for a place search, given either the first matching point or the failure.
 */
package com.ralrotix.kongchepei.location;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

public interface GeoSearchListener {

	public void onSuccess(JFGeoLocation geoLocation);

	public void onError(JFException jfException);

}
