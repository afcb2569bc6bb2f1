/*
 * Supplies the province wheel rows for the province-and-city picker. There is one row per state
 * name from the lookup and no extra rows, so row n is the province index that loadCities receives.
 */
package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralrotix.kongchepei.citydata.CityLookup;

import kankan.wheel.widget.a.b_2;

class ProvinceOnlyAdapter extends b_2 {
	final ProvinceCityPicker picker;
	private String provinceNames[];
	
	protected ProvinceOnlyAdapter(ProvinceCityPicker lp, Context context) {
		super(context);
		picker = lp;
		this.c(20);
		this.b(0xFF464646);
		provinceNames = CityLookup.getInstance().getStateNames();
	}

	@Override
	public int a() {
		return provinceNames.length;
	}

	@Override
    public View a(int index, View cachedView, ViewGroup parent) {
        return super.a(index, cachedView, parent);
    }

	@Override
	protected CharSequence a(int idx) {
		return provinceNames[idx];
	}
	
}
