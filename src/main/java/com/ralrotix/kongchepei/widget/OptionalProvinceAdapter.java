/*
 * Supplies the province wheel rows for the optional picker. With includeAll set, it uses the state
 * names alone. Otherwise the same names are shifted down one place behind a fixed label at row 0.
 */
package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralrotix.kongchepei.citydata.CityLookup;

import kankan.wheel.widget.a.b_2;

class OptionalProvinceAdapter extends b_2 {
	final OptionalLocationPicker picker;
	private String provinceNames[];
	
	protected OptionalProvinceAdapter(OptionalLocationPicker lp, Context context) {
		super(context);
		picker = lp;
		this.c(20);
		this.b(0xFF464646);
		String[] provs = CityLookup.getInstance().getStateNames();
		
		if (lp.includeAll) {
			provinceNames = new String[provs.length];
			System.arraycopy(provs, 0, provinceNames, 0, provs.length);
		} else {
			// The extra slot holds the label, so with N states the wheel has N+1 rows and row n
			// shows state n-1.
			provinceNames = new String[provs.length + 1];
			System.arraycopy(provs, 0, provinceNames, 1, provs.length);
			provinceNames[0] = "全国";
		}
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
