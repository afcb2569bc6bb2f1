package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.model.common.JFGeoLocation;

/**
 * Told each new position of the device.
 */
public interface LocationListener {
	void onLocationChanged(JFGeoLocation geoLocation);
}
