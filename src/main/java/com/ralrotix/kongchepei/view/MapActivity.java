/*
 * Shows a Baidu map centred on the "latitude" and "longitude" extras, with a my-location marker.
 * The map then follows LocationHelper updates through onLocationChanged. It uses the
 * application-wide BMapManager from ActivityRegistry, stopping it on pause and starting it on
 * resume. isPaused makes updates that arrive while paused do nothing. onDestroy releases the
 * helper before destroying the map view.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

public class MapActivity extends BaseActivity implements LocationListener {
	private BMapManager mapManager = null;
	
	private MapView mapView = null;
	private ItemizedOverlay pointsOverlay = null;
	private MyLocationOverlay myLocationOverlay = null;
	private MapController mapController = null;
	
	private JFUser user = null;
	/**
	 * Set in onPause and cleared in onResume, and checked by onLocationChanged, so the map and
	 * overlay are not moved while the activity is paused.
	 */
	private boolean isPaused = false;
	private LocationHelper locationHelper = null;
	
	@Override
	public void onLocationChanged(JFGeoLocation geoLoc) {
		if(!isPaused) {
			// GeoPoint takes microdegrees as ints, so degrees are multiplied by 1E6 and truncated;
			// for example, 31.5 becomes 31500000.
			GeoPoint gcenter = new GeoPoint((int)(geoLoc.getLatitude() * 1E6), (int)(geoLoc.getLongitude() * 1E6));
			mapController.setCenter(gcenter);
			LocationData locData = new LocationData();
			locData.latitude = geoLoc.getLatitude();
			locData.longitude = geoLoc.getLongitude();
			// The overlay's LocationData takes plain degrees, unlike GeoPoint.
			myLocationOverlay.setData(locData);
			mapView.refresh();
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pulldownMenu.setVisibility(View.INVISIBLE);
		
		String title = getIntent().getStringExtra("title");
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(title);
		
		mapManager = ((ActivityRegistry) getApplication()).mapManager;
		
		setContentView(LayoutRes.map);
		mapView = (MapView) findViewById(ViewIds.bmapsView);
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();
		mapController.setZoom(12.0F); 
		double latitude = getIntent().getDoubleExtra("latitude", 0D);
		double longitude = getIntent().getDoubleExtra("longitude", 0D);
		// Fall back to a default center when no position was passed
		if(latitude == 0 || longitude == 0) {
			latitude = 39.91667;
			longitude = 116.41667;
		}
		GeoPoint centerPoint = new GeoPoint((int)(latitude * 1E6), (int)(longitude * 1E6));
		mapController.setCenter(centerPoint);
		
		// The marker starts at the same point as the map centre, until the first location update
		// moves both.
		myLocationOverlay = new MyLocationOverlay(mapView);
		mapView.getOverlays().add(myLocationOverlay);
		LocationData locData = new LocationData();
		locData.latitude = latitude;
		locData.longitude = longitude;
		myLocationOverlay.setData(locData);
		mapView.refresh();
		// The activity is passed as the listener that receives onLocationChanged.
		locationHelper = new LocationHelper(this, this);
		
		// The shared reference in FreightHolder is cleared only after a user was actually read
		// from it.
		user = (JFUser) FreightHolder.getReferencedObject();
		if(user != null) {
			FreightHolder.clearWeakRef();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		if(locationHelper != null) {
			// The helper is released first so no update reaches the map view after it is
			// destroyed.
			locationHelper.release();
		}
		mapView.destroy();
		super.onDestroy();
	}
	
	
	@Override
	protected void onPause() {
		isPaused = true;
		// Pauses the map view, then stops the shared manager if the application supplied one.
		mapView.onPause();
		if(mapManager != null) {
			mapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Cleared before the map restarts, so updates resume at once.
		isPaused = false;
		mapView.onResume();
		if(mapManager != null) {
			mapManager.start();
		}
		super.onResume();
	}

}
