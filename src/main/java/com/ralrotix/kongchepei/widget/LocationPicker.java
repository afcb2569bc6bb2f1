/*
 * Drives a province wheel and a city wheel, found by id under a root view, and keeps the chosen
 * pair in a shared location object. setup must run before setLocation or any listener. It installs
 * the province rows, fills the city wheel for province 0, and attaches listeners that reload the
 * cities when the province changes or a province scroll ends. The listeners in this package read
 * and write the scrolling and location fields directly.
 */
package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.view.View;

import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.a.c;

public class LocationPicker {
	/**
	 * Set by the scroll listener when a province scroll starts and cleared when it ends; the city
	 * listener drops city changes while it is set.
	 */
	boolean scrolling = false;
	
	private View root;
	
	JFCityLocation location;
	private Integer provinceId;
	private Integer cityId;
	private int visibleCount;

	public LocationPicker(View ourRoot, int visibleItems, Integer provId, Integer cId) {
		root = ourRoot;
		location = new JFCityLocation(0, 0);
		provinceId = provId;
		cityId = cId;
		visibleCount = visibleItems;
	}
	
	void loadCities(WheelView cityWS, int provinceIndex) {
        String cityNames[] = CityLookup.getInstance().getCityNames( provinceIndex );
        c cityAdapter = new c(root.getContext(), cityNames);
        
        cityAdapter.c(20);
        cityAdapter.b(0xFF464646);
        		
        cityWS.setViewAdapter(cityAdapter);
        cityWS.setCurrentItem(0);
    }
	
	public JFCityLocation getLocation() {
		return location;
	}
	
	public void setLocation(int stateId, int cityId) {
		int adjCityId;
		// This city wheel has no whole-province row, so ANY_CITY_INDEX falls back to row 0, which
		// is the first city.
		if (cityId == JFCityLocation.ANY_CITY_INDEX)
			adjCityId = 0;
		else
			adjCityId = cityId;
		
		WheelView provinceWS = (WheelView) root.findViewById(this.provinceId);
		WheelView cityWS = (WheelView) root.findViewById(this.cityId);
		provinceWS.setCurrentItem(stateId);
        loadCities(cityWS, provinceWS.getCurrentItem());
        cityWS.setCurrentItem(adjCityId);
	}

	public void setup() { 
		Context context = root.getContext();
		WheelView provinceWS = (WheelView) root.findViewById(this.provinceId);
		provinceWS.setVisibleItems(visibleCount);
		provinceWS.setViewAdapter(new ProvinceAdapter(this, context));
		
		WheelView cityWS = (WheelView) root.findViewById(this.cityId);
		cityWS.setVisibleItems(visibleCount);
		
		provinceWS.setCurrentItem(0);
        loadCities(cityWS, provinceWS.getCurrentItem());
        cityWS.setCurrentItem(0);
        
        provinceWS.a(new LocationProvinceListener(this, cityWS));
        cityWS.a(new LocationCityListener(this));
        provinceWS.a(new LocationScrollListener(this, cityWS, provinceWS));
	}

}
