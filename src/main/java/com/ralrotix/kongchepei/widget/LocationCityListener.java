/*
 * Copies a new city wheel position into the picker's shared location as the city index, unchanged,
 * but only while the picker's scrolling flag is clear.
 */
package com.ralrotix.kongchepei.widget;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b_2;

class LocationCityListener implements b_2 {
	final LocationPicker picker;

	LocationCityListener(LocationPicker picker) {
		this.picker = picker;
	}
	
	public void a(WheelView wheel, int oldValue, int newValue) {
		if (!picker.scrolling) {
			int adjNewValue = newValue;
			picker.location.setCity(adjNewValue);
		}
	}

}
