/*
 * When the province wheel moves to a new row, reloads the city wheel for that row. It then resets
 * the shared location to that province with city 0, matching the first row that the reload
 * selects.
 */
package com.ralrotix.kongchepei.widget;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b_2;

class LocationProvinceListener implements b_2 {

	final LocationPicker picker;
	final WheelView cityWS;
	
	LocationProvinceListener(LocationPicker lp, WheelView citySpinner) {
		picker = lp;
		cityWS = citySpinner;
	}
	
	public void a(WheelView wheel, int oldValue, int newValue) {
		picker.loadCities(cityWS, newValue);
		picker.location.setProvince(newValue);
		picker.location.setCity(0);
	}

}
