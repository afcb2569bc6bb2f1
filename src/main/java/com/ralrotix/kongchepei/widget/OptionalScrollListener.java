/*
 * Brackets a province-wheel scroll for the optional picker. Method a raises its scrolling flag so
 * city changes are dropped. Method b lowers the flag and reloads the city wheel for the row where
 * the province wheel stopped.
 */
package com.ralrotix.kongchepei.widget;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.d;

class OptionalScrollListener implements d {
	final OptionalLocationPicker picker;
	final WheelView cityWS, provinceWS;
	
	OptionalScrollListener(OptionalLocationPicker lp, WheelView cityWS, WheelView provinceWS) {
		this.picker = lp;
		this.cityWS = cityWS;
		this.provinceWS = provinceWS;
	}

	@Override
	public void a(WheelView wheel) {
		picker.scrolling = true;
	}

	@Override
	public void b(WheelView wheel) {
		picker.scrolling = false;
		picker.loadCities(cityWS, provinceWS.getCurrentItem());
	}

}
