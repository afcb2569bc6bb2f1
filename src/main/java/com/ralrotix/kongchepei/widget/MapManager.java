/*
 * Wraps a Baidu MapView: the constructor sets zoom controls, a popup overlay, a MarkerOverlay and
 * a location overlay. show and restore then get a location, either LocationProvider's cached fix
 * or one from Android's LocationManager, center the map on it and refresh. Each new location moves
 * lastLocation into previousLocation, and notifyIfMoved tells the item provider when the two are
 * at least threshold apart. The paused flag makes show, restore, addItems and clearItems return
 * early, and destroy unregisters any location listeners still held.
 */
package com.ralrotix.kongchepei.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.View;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixsavo.DummyLocationMarker;
import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import java.util.List;

/**
 * A generic map manager.
 * 
 */
public class MapManager {
	/**
	 * Use this flag to enable Baidu map debugging.
	 */
	public static boolean debugMode = false; 

	private MapView mapView;
	private MapController controller = null;
	private MyLocationOverlay myLocationOverlay = null;
	/**
	 * Package-visible, like popupView, so MarkerOverlay can show a tapped marker's view and hide
	 * can remove it.
	 */
	PopupOverlay popup = null;
	View popupView = null;
	MapItemProvider itemProvider = null;
	private MyLocationOverlay locationOverlay = null;
	/**
	 * The visibility the caller asked for, kept apart from the view's state so that resume can
	 * show the map again after pause.
	 */
	private boolean mapVisible = true;
	private boolean initialized = false;
	/**
	 * Both stay null until the first fix; after that each new fix makes previousLocation the old
	 * lastLocation.
	 */
	private JFGeoLocation lastLocation = null;
	private JFGeoLocation previousLocation = null;
	private boolean paused = false;
	private MarkerOverlay markerOverlay;
	/**
	 * Held so the next requestLocation and destroy can unregister them; each slot keeps at most
	 * one listener.
	 */
	private LocationListener networkListener = null;
	private LocationListener bestProviderListener = null;

	/**
	 * Distance threshold to notify the listener after change of location.
	 */
	public double threshold = 1.0;


	/**
	 * Constructs a map.
	 * 
	 * @param mapView
	 *            A BaiduMap View Wrapper
	 * @param useGoogleMap
	 *            a flag whether the map is shown
	 * @param mapEntityProvider
	 *            A provider of map entities
	 */
	public MapManager(MapView mapView,
					  boolean useGoogleMap,
					  MapItemProvider mapEntityProvider,
					  Drawable defaultMarker) {
		if (mapView == null) {
			throw new IllegalArgumentException();
		}

		this.mapView = mapView;
		this.mapVisible = useGoogleMap;
		itemProvider = mapEntityProvider;

		mapView.setBuiltInZoomControls(true);
		mapView.setDoubleClickZooming(true);

		controller = mapView.getController();
		if (controller != null) {
			controller.setZoom(12);
			controller.enableClick(true);
		}

		popup = new PopupOverlay(mapView, new MapPopupClickListener(this));

		markerOverlay = new MarkerOverlay(this, mapView, defaultMarker);
		locationOverlay = new MyLocationOverlay(mapView);
		mapView.getOverlays().add(markerOverlay);
		mapView.getOverlays().add(locationOverlay);

		if (!useGoogleMap) {
			mapView.setVisibility(View.GONE);
		}
	}

	/**
	 * Also used by requestLocation for a last known fix. On the first fix both fields get the same
	 * point, so notifyIfMoved measures zero and does not notify; with fixes A then B, it notifies
	 * only if A to B is at least threshold.
	 */
	void updateLocation(Location location) {
		if (lastLocation == null) {
			previousLocation = new JFGeoLocation(location.getLatitude(), location.getLongitude());
			lastLocation = new JFGeoLocation(location.getLatitude(), location.getLongitude());
		} else {
			previousLocation = lastLocation;
			lastLocation = new JFGeoLocation(location.getLatitude(), location.getLongitude());
		}
		centerOn(lastLocation);
		notifyIfMoved();
	}

	private void centerOn(JFGeoLocation point) {
		if (controller != null) {
			// GeoPoint takes microdegrees as ints, so a latitude of 30.5 becomes 30500000, with
			// the cast truncating any finer digits.
			controller.setCenter(new GeoPoint((int) (point.getLatitude() * 1E6),
											  (int) (point.getLongitude() * 1E6)));
		}

		if (locationOverlay != null) {
			LocationData data = new LocationData();
			data.latitude = point.getLatitude();
			data.longitude = point.getLongitude();
			locationOverlay.setData(data);
		}
	}

	/**
	 * Same bookkeeping as updateLocation, but for a JFGeoLocation; on the first call
	 * previousLocation equals the new point, so no change is reported.
	 */
	private void setLocation(JFGeoLocation location) {
		if (lastLocation != null) {
			previousLocation = lastLocation;
		} else {
			previousLocation = location;
		}

		lastLocation = location;

		centerOn(lastLocation);
		notifyIfMoved();
	}

	private void useDefaultLocation() {
		// Applies the fixed fallback coordinates only when no location has been set yet, so an
		// earlier fix is never overwritten.
		if (lastLocation == null) {
			setLocation(new JFGeoLocation(39.91667, 116.41667));
		}
	}

	private void notifyIfMoved() {
		// Relies on both locations being non-null, which every caller ensures by setting them just
		// before.
		DummyLocationMarker prevLoc =
				new DummyLocationMarker(previousLocation.getLatitude(),
										previousLocation.getLongitude());
		DummyLocationMarker currLoc =
				new DummyLocationMarker(lastLocation.getLatitude(),
										lastLocation.getLongitude());
		double diff = currLoc.distanceTo(prevLoc);
		// Distance is compared in whatever unit DummyLocationMarker.distanceTo returns; with the
		// default threshold of 1.0, a distance of exactly 1.0 still notifies.
		if (diff >= threshold) {
			if (itemProvider != null) {
				itemProvider.onLocationChanged();
			}
		}
	}

	private void requestLocation() {
		JFGeoLocation location = LocationProvider.getInstance().getLastLocation();
		if (!location.isDummyLocation()) {
			setLocation(location);
		} else {
			LocationManager locationManager = (LocationManager)
					ActivityRegistry.getAppContext().getSystemService(Activity.LOCATION_SERVICE);
			// Clears listeners left by an earlier call, so repeated show or restore calls do not
			// stack registrations.
			removeLocationListeners(locationManager);
			LocationListener locationListener = new NetworkLocationListener(this);
			// Zero interval and distance ask for every network update; the listener is replaced
			// on the next request and removed at destroy.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
												   0L,
												   0.0F,
												   locationListener);
			networkListener = locationListener;

			Criteria criteria = new Criteria();
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			// Asks for the best enabled provider that meets a low-power requirement; the network
			// listener above stays registered whichever branch runs next.
			String provider = locationManager.getBestProvider(criteria, true);
			if (provider != null) {
				Location currLocation = locationManager.getLastKnownLocation(provider);
				// A stored fix is applied at once; only when there is none is a listener
				// registered on that provider.
				if (currLocation != null) {
					updateLocation(currLocation);
				} else {
					LocationListener locationListener1 = new BestProviderLocationListener(this);
					locationManager.requestLocationUpdates(provider,
														   0L,
														   0.0F,
														   locationListener1);
					bestProviderListener = locationListener1;
				}
			} else {
				// With no enabled provider the map falls back to the default location, which
				// applies only if nothing was set before.
				useDefaultLocation();
			}
		}
	}

	private void removeLocationListeners(LocationManager locationManager) {
		if (networkListener != null) {
			locationManager.removeUpdates(networkListener);
			networkListener = null;
		}
		if (bestProviderListener != null) {
			locationManager.removeUpdates(bestProviderListener);
			bestProviderListener = null;
		}
	}

	/**
	 * Removes all markers from the map.
	 */
	public void clearItems() {
		// While paused, the request is logged and dropped rather than queued for later.
		if (paused) {
			AppLogger.debugWithTag("Remove all items after baidu mapview paused.",
						 "KcpBaiduMap");
			return;
		}

		if (markerOverlay != null) {
			markerOverlay.clearItems();
		}
	}

	/**
	 * Location change hook; currently does nothing.
	 */
	public void onLocationChanged(JFGeoLocation point) {
	}

	/**
	 * Populates items into the marker overlay.
	 * 
	 * @param items
	 *            A list of items to show on the map.
	 */
	public void addItems(List items) {
		if (paused) {
			AppLogger.debugWithTag("Add items after baidu mapview paused.",
						 "KcpBaiduMap");
			return;
		}

		if (markerOverlay != null) {
			try {
				int i = 0;
				// The whole loop sits inside the try, so the first failing item is logged and the
				// remaining items are not added; a null list is logged the same way. In debug
				// mode, items fill the overlay's fixed slots by position instead of being
				// appended.
				for (Object item : items) {
					if (!debugMode) {
						markerOverlay.addItem2(item);
					} else {
						markerOverlay.replaceItem(item, i++);
					}
				}
			} catch (Exception ex) {
				AppLogger.error("Exception with BaiduMap addItem.", ex);
			}
		}
	}

	/**
	 * Hides the map view.
	 */
	public void hide() {
		// Cleared first so that a later resume keeps the map hidden.
		mapVisible = false;

		if (popup != null) {
			popup.hidePop();

			if (popupView != null) {
				mapView.removeView(popupView);
				popupView = null;
			}
		}

		mapView.setVisibility(View.GONE);
	}

	/**
	 * Shows the map without changing its visibility flag.
	 */
	public void show() {
		// Unlike restore, this leaves mapVisible unchanged and returns without logging while
		// paused.
		if (paused) {
			return;
		}

		mapView.setBuiltInZoomControls(true);
		mapView.setVisibility(View.VISIBLE);

		requestLocation();

		mapView.refresh();
	}

	/**
	 * Shows the map after it is hidden.
	 */
	public void restore() {
		// Set before the paused check, so a restore during pause still makes the next resume show
		// the map.
		mapVisible = true;
		if (paused) {
			AppLogger.debugWithTag("Show map after baidu mapview paused.",
						 "KcpBaiduMap");
			return;
		}

		mapView.setBuiltInZoomControls(true);
		mapView.setVisibility(View.VISIBLE);

		requestLocation();

		mapView.refresh();
	}

	/**
	 * Calls this when the activity's onResume is invoked.
	 */
	public void resume() {
		AppLogger.debugWithTag("Map view onResume called.",
					 "KcpBaiduMap");

		mapView.onResume();
		// The map is shown again only if the caller wants it visible; paused is cleared last,
		// after the view is back.
		if (mapVisible) {	
			mapView.setVisibility(View.VISIBLE);
			mapView.refresh();
		}
		paused = false;
	}

	/**
	 * Calls this when the activity's onPause is invoked.
	 */
	public void pause() {
		AppLogger.debugWithTag("Map view onPause called.",
					 "KcpBaiduMap");

		// mapVisible is left alone so resume can tell whether to show the map again.
		mapView.setVisibility(View.GONE);
		mapView.onPause();
		paused = true;
	}

	/**
	 * To destroy the baidu mapview.
	 */
	public void destroy() {
		if (networkListener != null || bestProviderListener != null) {
			LocationManager locationManager = (LocationManager)
					ActivityRegistry.getAppContext().getSystemService(Activity.LOCATION_SERVICE);
			removeLocationListeners(locationManager);
		}
		if (mapView != null) {
			mapView.destroy();
		}
	}

	/**
	 * Gets the flag of whether the map is visible or not.
	 * 
	 * @return a flag which true if visible, false for invisible
	 */
	public boolean isVisible() {
		// Reports the requested flag, not the view's state: after pause the view is GONE but this
		// can still return true.
		return mapVisible;
	}
}
