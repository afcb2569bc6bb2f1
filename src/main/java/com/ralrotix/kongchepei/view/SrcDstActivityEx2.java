/*
 * Lets the user pick a departure and a destination province/city with two OptionalLocationPicker
 * widgets and hands the choice back to the caller. onCreate reads four index extras, falls back to
 * the current city location when no departure state was given, builds the layout and both pickers,
 * then sets their locations. onOkBtnEvent reads each picker, substitutes fixed defaults when a
 * picker returns null, and returns the four indices under the same keys as the activity result
 * before finishing.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.widget.OptionalLocationPicker;

public class SrcDstActivityEx2 extends BaseActivity {

	private OptionalLocationPicker departPicker;
	private OptionalLocationPicker destPicker;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Missing extras read as 0, and a departure state index of 0 is what triggers the
		// current-location fallback below.
		int departStateIdx = intent.getIntExtra("departStateIdx", 0);
		int departCityIdx = intent.getIntExtra("departCityIdx", 0);

		int destStateIdx = intent.getIntExtra("destStateIdx", 0);
		int destCityIdx = intent.getIntExtra("destCityIdx", 0);
		// Only the departure gets this fallback; the destination keeps its extras, or 0 when
		// absent.
		if (departStateIdx == 0) {
			JFCityLocation current = SrcDstActivity.getCurrentCityLocation(this);
			departStateIdx = current.getStateIdx();
			departCityIdx = current.getCityIdx();
		}

		final DisplayMetrics m = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m);
		final int heightPixels = m.heightPixels;
		// The layout must be set before findViewById and the pickers, which look up their views
		// under gen_layout.
		setContentView(LayoutRes.self_change_lu);
		int I_RES_NAME = getIntent().getIntExtra("title_id", 0);
		setTopTitle(I_RES_NAME);
		getSupportActionBar().show();
		setMenuVisible(false);
		View rootView = findViewById(ViewIds.gen_layout);
		// Both pickers share one root view and the count 5, and differ only in view ids and the
		// boolean flag.
		departPicker = new OptionalLocationPicker(rootView, 5, ViewIds.depart_province, ViewIds.depart_city, true);
		departPicker.setup();

		destPicker = new OptionalLocationPicker(rootView, 5, ViewIds.dest_province, ViewIds.dest_city, false);
		destPicker.setup();
		
		// Locations are applied only after both setup calls have run.
		departPicker.setLocation(departStateIdx, departCityIdx);
		destPicker.setLocation(destStateIdx, destCityIdx);
	}

	public void onOkBtnEvent(View target) {
		// A null departure location yields 0, the same value onCreate treats as "no departure", so
		// feeding this result back in selects the current city.
		int departStateIdx = 0;
		int departCityIdx = 0;
		JFCityLocation location = departPicker.getLocation();
		if (location != null) {
			departStateIdx = location.getStateIdx();
			departCityIdx = location.getCityIdx();
		}
		
		// A null destination location yields -1, not 0.
		int destStateIdx = -1;
		int destCityIdx = -1;
		location = destPicker.getLocation();
		if (location != null) {
			destStateIdx = location.getStateIdx();
			destCityIdx = location.getCityIdx();
		}
	
		// The keys match those onCreate reads, so a result can be passed straight back as the next
		// launch's extras.
		Intent intent = new Intent();
		intent.putExtra("departStateIdx", departStateIdx);
		intent.putExtra("departCityIdx", departCityIdx);
		intent.putExtra("destStateIdx", destStateIdx);
		intent.putExtra("destCityIdx", destCityIdx);

		setResult(RESULT_OK, intent);
		finish();
	}
}
