/*
 * Drives a province wheel and a city wheel whose selection may stay empty. The location starts at
 * -1 and getLocation returns null until a province is chosen. With includeAll false, the province
 * wheel has an extra leading row, so rows run one ahead of province indices. With includeAll true,
 * rows equal indices and setup picks province 0 at once.
 */
package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.view.View;

import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.a.c;

public class OptionalLocationPicker {
	boolean scrolling = false;
	
	private View root;
	
	JFCityLocation location;
	private Integer provinceId;
	private Integer cityId;
	private int visibleCount;
	boolean includeAll;

	public OptionalLocationPicker(View ourRoot, int visibleItems, Integer provId, Integer cId, boolean includeAll) {
		root = ourRoot;
		location = new JFCityLocation(-1, -1);
		provinceId = provId;
		cityId = cId;
		visibleCount = visibleItems;
		this.includeAll = includeAll;
	}
	
	/**
	 * Maps a province row to city names. With includeAll, the row is the province index. Otherwise
	 * row n is province n-1, and the leading row gets a single blank city so the wheel is never
	 * empty. For example, with includeAll false, row 3 loads the cities of province 2.
	 */
	void loadCities(WheelView cityWS, int provinceIndex) {
		String[] cityNames;
		if (includeAll)
			cityNames = CityLookup.getInstance().getCityNames( provinceIndex );
		else if (provinceIndex != 0)
		 	cityNames = CityLookup.getInstance().getCityNames( provinceIndex - 1 );
		else
			cityNames = new String[] { "" };		
        c cityAdapter = new c(root.getContext(), cityNames);
        
        cityAdapter.c(20);
        cityAdapter.b(0xFF464646);
        		
        cityWS.setViewAdapter(cityAdapter);
        cityWS.setCurrentItem(0);
    }
	
	public JFCityLocation getLocation() {
		return (location.getStateIdx() == -1) ? null : location;
	}
	
	public void setLocation(int stateId, int cityId) {
		WheelView provinceWS = (WheelView) root.findViewById(this.provinceId);
		WheelView cityWS = (WheelView) root.findViewById(this.cityId);
		// Both arguments are used as wheel rows, so with includeAll false a province index must be
		// passed plus one.
		provinceWS.setCurrentItem(stateId);
        loadCities(cityWS, provinceWS.getCurrentItem());
        cityWS.setCurrentItem(cityId);
	}

	public void setup() { 
		Context context = root.getContext();
		WheelView provinceWS = (WheelView) root.findViewById(this.provinceId);
		provinceWS.setVisibleItems(visibleCount);
		provinceWS.setViewAdapter(new OptionalProvinceAdapter(this, context));
		
		WheelView cityWS = (WheelView) root.findViewById(this.cityId);
		cityWS.setVisibleItems(visibleCount);
		
		provinceWS.setCurrentItem(0);
        loadCities(cityWS, provinceWS.getCurrentItem());
        cityWS.setCurrentItem(0);
        if (includeAll)
        	location = new JFCityLocation(0, 0);
        
        provinceWS.a(new OptionalProvinceListener(this, cityWS));
        cityWS.a(new OptionalCityListener(this));
        provinceWS.a(new OptionalScrollListener(this, cityWS, provinceWS));
	}

}
