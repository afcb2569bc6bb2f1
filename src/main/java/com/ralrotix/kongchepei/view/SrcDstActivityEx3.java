/*
 * Lets the user choose a departure with a LocationPicker and a destination with a
 * ProvinceCityPicker, then returns both as state and city indices. onCreate takes the starting
 * indices from intent extras, replacing a departure state of 0 with the current city location, and
 * sets up both pickers on the shared layout before assigning their locations. onOkBtnEvent copies
 * each picker's location into a result intent under the incoming keys and finishes.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.widget.LocationPicker;
import com.ralrotix.kongchepei.widget.ProvinceCityPicker;

public class SrcDstActivityEx3 extends BaseActivity {

	private LocationPicker departPicker;
	private ProvinceCityPicker destPicker;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int departStateIdx = intent.getIntExtra("departStateIdx", 0);
		int departCityIdx = intent.getIntExtra("departCityIdx", 0);

		int destStateIdx = intent.getIntExtra("destStateIdx", 0);
		int destCityIdx = intent.getIntExtra("destCityIdx", 0);
		// A departure state index of 0, including a missing extra, is replaced by the current
		// city; the destination is used as given.
		if (departStateIdx == 0) {
			JFCityLocation current = SrcDstActivity.getCurrentCityLocation(this);
			departStateIdx = current.getStateIdx();
			departCityIdx = current.getCityIdx();
		}
		final DisplayMetrics m = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m);
		final int heightPixels = m.heightPixels;
		// The layout is set before findViewById so the pickers can find their province and city
		// views under gen_layout.
		setContentView(LayoutRes.self_change_lu);
		int I_RES_NAME = getIntent().getIntExtra("title_id", 0);
		setTopTitle(I_RES_NAME);
		getSupportActionBar().show();

		setMenuVisible(false);
		View rootView = findViewById(ViewIds.gen_layout);
		// Neither picker here takes the boolean flag that the optional picker accepts.
		departPicker = new LocationPicker(rootView, 5, ViewIds.depart_province, ViewIds.depart_city);
		departPicker.setup();

		destPicker = new ProvinceCityPicker(rootView, 5, ViewIds.dest_province, ViewIds.dest_city);
		destPicker.setup();
		
		// Locations are set only after each picker's setup.
		departPicker.setLocation(departStateIdx, departCityIdx);
		destPicker.setLocation(destStateIdx, destCityIdx);
	}

	public void onOkBtnEvent(View target) {
		// getLocation() is called once per index and has no null branch or default, so each picker
		// must hold a location when OK is tapped.
		int departStateIdx = departPicker.getLocation().getStateIdx();
		int departCityIdx = departPicker.getLocation().getCityIdx();
		
		int destStateIdx = destPicker.getLocation().getStateIdx();
		int destCityIdx = destPicker.getLocation().getCityIdx();
		
		// Same keys as the incoming extras, so the caller can reuse the result as the next
		// launch's input.
		Intent intent = new Intent();
		intent.putExtra("departStateIdx", departStateIdx);
		intent.putExtra("departCityIdx", departCityIdx);
		intent.putExtra("destStateIdx", destStateIdx);
		intent.putExtra("destCityIdx", destCityIdx);

		setResult(RESULT_OK, intent);
		finish();
	}
}
