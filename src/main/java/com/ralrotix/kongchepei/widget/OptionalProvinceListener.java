/*
 * On a province change, reloads the city wheel and turns the row into a province index. Without
 * includeAll, row 0 becomes -1, so getLocation returns null, and row n becomes n-1. The city
 * resets to 0 in every case.
 */
package com.ralrotix.kongchepei.widget;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b_2;

class OptionalProvinceListener implements b_2 {

	final OptionalLocationPicker picker;
	final WheelView cityWS;
	
	OptionalProvinceListener(OptionalLocationPicker lp, WheelView citySpinner) {
		picker = lp;
		cityWS = citySpinner;
	}
	
	public void a(WheelView wheel, int oldValue, int newValue) {
		picker.loadCities(cityWS, newValue);
		
		if (!picker.includeAll) {
			if (newValue == 0)
				picker.location.setProvince(-1);
			else
				picker.location.setProvince(newValue - 1);
		} else
			picker.location.setProvince(newValue);
		
		picker.location.setCity(0);
	}

}
