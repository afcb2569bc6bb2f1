/*
 * Copies a new city wheel position straight into the optional picker's location as the city index,
 * but skips the update while the picker's scrolling flag is set.
 */
package com.ralrotix.kongchepei.widget;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b_2;

class OptionalCityListener implements b_2 {
	final OptionalLocationPicker picker;

	OptionalCityListener(OptionalLocationPicker picker) {
		this.picker = picker;
	}
	
	public void a(WheelView wheel, int oldValue, int newValue) {
		if (!picker.scrolling) {
			int adjNewValue = newValue;
			picker.location.setCity(adjNewValue);
		}
	}

}
