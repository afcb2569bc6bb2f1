/*
 * Lets the user choose a departure with a LocationPicker and an optional destination with an
 * OptionalLocationPicker, then returns the four indices to the caller. onCreate reads the starting
 * indices from extras, replacing a departure state of 0 with the current city location, builds
 * both pickers on the shared layout and sets their locations after setup. onOkBtnEvent reads each
 * picker, using -1 for both indices when a picker returns null, and sets the result before
 * finishing.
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
import com.ralrotix.kongchepei.widget.OptionalLocationPicker;

public class SrcDstActivityEx4 extends BaseActivity {

	private LocationPicker departPicker;
	private OptionalLocationPicker destPicker;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int departStateIdx = intent.getIntExtra("departStateIdx", 0);
		int departCityIdx = intent.getIntExtra("departCityIdx", 0);

		int destStateIdx = intent.getIntExtra("destStateIdx", 0);
		int destCityIdx = intent.getIntExtra("destCityIdx", 0);
		// Only a departure state of exactly 0 triggers the current-location fallback; the
		// destination keeps its extras or 0.
		if (departStateIdx == 0) {
			JFCityLocation current = SrcDstActivity.getCurrentCityLocation(this);
			departStateIdx = current.getStateIdx();
			departCityIdx = current.getCityIdx();
		}

		final DisplayMetrics m = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m);
		final int heightPixels = m.heightPixels;
		// Must come before findViewById and picker construction, since both rely on the inflated
		// gen_layout.
		setContentView(LayoutRes.self_change_lu);
		int I_RES_NAME = getIntent().getIntExtra("title_id", 0);
		setTopTitle(I_RES_NAME);
		getSupportActionBar().show();

		setMenuVisible(false);
		View rootView = findViewById(ViewIds.gen_layout);
		departPicker = new LocationPicker(rootView, 5, ViewIds.depart_province, ViewIds.depart_city);
		departPicker.setup();

		// The destination uses the optional picker with its flag false; the departure picker takes
		// no flag.
		destPicker = new OptionalLocationPicker(rootView, 5, ViewIds.dest_province, ViewIds.dest_city, false);
		destPicker.setup();
		
		departPicker.setLocation(departStateIdx, departCityIdx);
		destPicker.setLocation(destStateIdx, destCityIdx);
	}

	/**
	 * Called with the tapped view, which is not used.
	 */
	public void onOkBtnEvent(View target) {
		// Both sides default to -1; since -1 is not 0, a departure of -1 fed back as an extra
		// skips the current-city fallback in onCreate.
		int departStateIdx = -1;
		int departCityIdx = -1;
		if (departPicker.getLocation() != null) {
			departStateIdx = departPicker.getLocation().getStateIdx();
			departCityIdx = departPicker.getLocation().getCityIdx();
		}
		
		int destStateIdx = -1;
		int destCityIdx = -1;
		if (destPicker.getLocation() != null) {
			destStateIdx = destPicker.getLocation().getStateIdx();
			destCityIdx = destPicker.getLocation().getCityIdx();
		}
		
		// Result keys match the extras onCreate reads.
		Intent intent = new Intent();
		intent.putExtra("departStateIdx", departStateIdx);
		intent.putExtra("departCityIdx", departCityIdx);
		intent.putExtra("destStateIdx", destStateIdx);
		intent.putExtra("destCityIdx", destCityIdx);

		setResult(RESULT_OK, intent);
		finish();
	}
}
