/*
 * On a new province row, hands the work to the picker's loadCities. That call rebuilds the city
 * rows and resets the location to the first city of that province.
 */
package com.ralrotix.kongchepei.widget;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b_2;

class ProvinceCityProvinceListener implements b_2 {

	final ProvinceCityPicker picker;
	final WheelView cityWS;
	
	ProvinceCityProvinceListener(ProvinceCityPicker lp, WheelView citySpinner) {
		picker = lp;
		cityWS = citySpinner;
	}
	
	public void a(WheelView wheel, int oldValue, int newValue) {
		picker.loadCities(cityWS, newValue);
	}

}
