/*
 * Turns a city wheel row into the picker's city index. Row 0 is the extra whole-province row, so
 * it stores ANY_CITY_INDEX, and row n stores city n-1. The listener does nothing while the picker
 * is scrolling.
 */
package com.ralrotix.kongchepei.widget;

import com.ralrotix.kongchepei.model.common.JFCityLocation;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b_2;

class ProvinceCityCityListener implements b_2 {
	final ProvinceCityPicker picker;

	ProvinceCityCityListener(ProvinceCityPicker picker) {
		this.picker = picker;
	}
	
	public void a(WheelView wheel, int oldValue, int newValue) {
		if (!picker.scrolling) {
			if (newValue == 0) {
				picker.location.setCity(JFCityLocation.ANY_CITY_INDEX);
			} else {
				picker.location.setCity(newValue - 1);
			}
		}
	}

}
