/*
 * Drives a province wheel and a city wheel whose first row stands for the whole province. The
 * choice is kept in a shared location, where that first row is ANY_CITY_INDEX and row n is city
 * n-1. setup installs the adapters, loads the cities for province 0 and attaches listeners. A
 * province change, or the end of a province scroll, calls loadCities again, which rebuilds the
 * city rows and rewrites the location.
 */
package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.view.View;

import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

import kankan.wheel.widget.WheelView;

public class ProvinceCityPicker {
	boolean scrolling = false;
	
	private View root;
	
	JFCityLocation location;
	private Integer provinceId;
	private Integer cityId;
	private int visibleCount;

	public ProvinceCityPicker(View ourRoot, int visibleItems, Integer provId, Integer cId) {
		root = ourRoot;
		location = new JFCityLocation(0, 0);
		provinceId = provId;
		cityId = cId;
		visibleCount = visibleItems;
	}
	
	void loadCities(WheelView cityWS, int provinceIndex) {
        CityLookup.getInstance().getCityNames( provinceIndex );
        CityAdapter cityAdapter = new CityAdapter(this, root.getContext(), provinceIndex);
        
        cityAdapter.c(20);
        cityAdapter.b(0xFF464646);
        		
        cityWS.setViewAdapter(cityAdapter);
        // Row 1 is the first real city, which matches the city 0 stored below; row 0 is the
        // whole-province row.
        cityWS.setCurrentItem(1);
        
        // Default to the province's first city
        location.setProvince(provinceIndex);
		location.setCity(0);
    }
	
	public JFCityLocation getLocation() {
		return location;
	}
	
	public void setLocation(int stateId, int cityId) {
		WheelView provinceWS = (WheelView) root.findViewById(this.provinceId);
		WheelView cityWS = (WheelView) root.findViewById(this.cityId);
		provinceWS.setCurrentItem(stateId);
        loadCities(cityWS, provinceWS.getCurrentItem());
        
		// These are set after loadCities, which overwrites the location with city 0, so the
		// requested pair takes effect.
		location.setProvince(stateId);
		location.setCity(cityId);
		
		// Wheel rows sit one above city indices because of the whole-province row; for example,
		// city 4 goes to row 5.
		if (cityId == JFCityLocation.ANY_CITY_INDEX) {
			cityWS.setCurrentItem(0);
		} else {
			cityWS.setCurrentItem(cityId + 1);
		}
	}

	/**
	 * Row 0 here selects whole-province, so the location's city is set to match after loadCities
	 * set it to 0.
	 */
	public void setup() { 
		Context context = root.getContext();
		WheelView provinceWS = (WheelView) root.findViewById(this.provinceId);
		provinceWS.setVisibleItems(visibleCount);
		provinceWS.setViewAdapter(new ProvinceOnlyAdapter(this, context));
		
		WheelView cityWS = (WheelView) root.findViewById(this.cityId);
		cityWS.setVisibleItems(visibleCount);
		
		provinceWS.setCurrentItem(0);
        loadCities(cityWS, provinceWS.getCurrentItem());
        cityWS.setCurrentItem(0);
        location.setCity(JFCityLocation.ANY_CITY_INDEX);
        
        provinceWS.a(new ProvinceCityProvinceListener(this, cityWS));
        cityWS.a(new ProvinceCityCityListener(this));
        provinceWS.a(new ProvinceCityScrollListener(this, cityWS, provinceWS));
	}

}
