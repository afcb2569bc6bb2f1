/*
 * Supplies the rows of a city wheel for one province. Row 0 is a fixed label, and the province's
 * city names from the lookup follow it, so row n shows city n-1.
 */
package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralrotix.kongchepei.citydata.CityLookup;

import kankan.wheel.widget.a.b_2;

class CityAdapter extends b_2 {
	final ProvinceCityPicker picker;
	private int provinceIndex;
	private String cityNames[];
	
	protected CityAdapter(ProvinceCityPicker lp, Context context, int provinceIndex) {
		super(context);
		picker = lp;
		this.c(20);
		this.b(0xFF464646);
		
		 this.provinceIndex = provinceIndex;
		String[] cities = CityLookup.getInstance().getCityNames(provinceIndex);
		cityNames = cities;
	}
	
	@Override
	public int a() {
		// Adds one to the city count to make room for the label row, so a province with no cities
		// still yields one row.
		return cityNames.length + 1;
	}

	@Override
    public View a(int index, View cachedView, ViewGroup parent) {
        return super.a(index, cachedView, parent);
    }

	@Override
	protected CharSequence a(int idx) {
		if (idx == 0) {
			return "全境";
		} else 
			return cityNames[idx - 1];
	}
	
}
