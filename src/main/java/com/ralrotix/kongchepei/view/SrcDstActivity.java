/*
 * Lets the user pick departure and destination provinces and cities, and returns the four indexes
 * as RESULT_OK extras. When no departure state index is given, the departure defaults to the city
 * nearest the current position, which getCurrentCityLocation works out. Both LocationPicker
 * instances are built on the same layout and set up before their locations are set.
 */
package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.widget.LocationPicker;

import java.util.Date;
import java.util.List;

public class SrcDstActivity extends BaseActivity {

	private LocationPicker departPicker;
	private LocationPicker destPicker;

	/**
	 * Uses the user's stored location while the provider's last fix is at most five minutes old.
	 * Otherwise it tries the first provider with a last known location, then the best enabled
	 * low-power provider, then the stored location again. When all of these yield only a dummy
	 * location, it returns city indexes (0, 0).
	 */
	public static JFCityLocation getCurrentCityLocation(Context context) {
		Location location = null;
		JFUser currentLoginUser = JFUserFactory.getInstance()
				.getCurrentLoginUser();
		JFGeoLocation userLocation = currentLoginUser.getLocation();
		JFGeoLocation location2 = userLocation;
		Long fixTime = LocationProvider.getInstance().getLastLocationTime();
		// a fix older than five minutes is treated as unknown
		if (new Date().getTime() - fixTime > 300000L)
			location2 = new JFGeoLocation((com.ixsavo.DummyLocationMarker) null);
		if (location2.isDummyLocation()) {
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// getAllProviders also lists disabled providers; the first non-null last known
			// location wins, however old it is.
			List<String> providers = locationManager.getAllProviders();
			for (String provider : providers) {
				location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					break;
				}
			}
			if (location != null)
				location2 = new JFGeoLocation(location.getLatitude(),
						location.getLongitude());
			else {
				Criteria criteria = new Criteria();
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				String providerName = locationManager.getBestProvider(criteria,
						true);
				if (providerName != null) {
					location = locationManager
							.getLastKnownLocation(providerName);
					if (location != null)
						location2 = new JFGeoLocation(location.getLatitude(),
								location.getLongitude());
				}
			}
		}
		// Falls back to the stored location when the device gave nothing, even if that location is
		// older than the age limit.
		if (location2.isDummyLocation() && !userLocation.isDummyLocation())
			location2 = userLocation;
		return location2.isDummyLocation() ? new JFCityLocation(0, 0) : location2.getNearestCity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int destStateIdx = intent.getIntExtra("destStateIdx", 0);
		int destCityIdx = intent.getIntExtra("destCityIdx", 0);
		int departStateIdx = intent.getIntExtra("departStateIdx", 0);
		int departCityIdx = intent.getIntExtra("departCityIdx", 0);
		// A state index of 0 counts as not given, and the departure is then filled from the
		// current position.
		if (departStateIdx == 0) {
			JFCityLocation cityLoc = getCurrentCityLocation(this);
			departStateIdx = cityLoc.getStateIdx();
			departCityIdx = cityLoc.getCityIdx();
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	    @SuppressWarnings("unused")
		int screenHeight = dm.heightPixels;

		setContentView(LayoutRes.self_change_lu);
		setTopTitle(getIntent().getIntExtra("title_id", 0));
		getSupportActionBar().show();
		setMenuVisible(false);

		// Setup shipment source and destination pickers
		{
			View genView = findViewById(ViewIds.gen_layout);
			departPicker = new LocationPicker(genView, 5, ViewIds.depart_province, ViewIds.depart_city);
			departPicker.setup();
			destPicker = new LocationPicker(genView, 5, ViewIds.dest_province, ViewIds.dest_city);
			destPicker.setup();
			// Locations are set after setup on both pickers.
			departPicker.setLocation(departStateIdx, departCityIdx);
			destPicker.setLocation(destStateIdx, destCityIdx);
		}
	}

	/**
	 * Returns the current picker choices under the same four keys onCreate reads.
	 */
	public void onOkBtnEvent(View v) {
		int departStateIdx = departPicker.getLocation().getStateIdx();
		int departCityIdx = departPicker.getLocation().getCityIdx();
		int destStateIdx = destPicker.getLocation().getStateIdx();
		int destCityIdx = destPicker.getLocation().getCityIdx();
		Intent intent = new Intent();
		intent.putExtra("departStateIdx", departStateIdx);
		intent.putExtra("departCityIdx", departCityIdx);
		intent.putExtra("destStateIdx", destStateIdx);
		intent.putExtra("destCityIdx", destCityIdx);

		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
