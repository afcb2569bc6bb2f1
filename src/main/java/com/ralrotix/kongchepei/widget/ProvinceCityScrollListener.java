/*
 * Brackets a province-wheel scroll. Method a sets the picker's scrolling flag so city-row changes
 * are ignored. Method b clears the flag and reloads the cities for the province where the wheel
 * settled, which also resets the location.
 */
package com.ralrotix.kongchepei.widget;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.d;

class ProvinceCityScrollListener implements d {
	final ProvinceCityPicker picker;
	final WheelView cityWS, provinceWS;
	
	ProvinceCityScrollListener(ProvinceCityPicker lp, WheelView cityWS, WheelView provinceWS) {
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
