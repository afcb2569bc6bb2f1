/*
 * Shows one truck driver's position on a Baidu map, with a plate and last-update line and a call
 * button. onCreate sets up the map, one marker overlay and an address search. It reuses the object
 * parked in FreightHolder when its id matches the "objectId" extra; otherwise it shows a progress
 * dialog and posts FetchObjectTask. Query results come back through onQueryResult and
 * onQueryFailed, which post tasks to the main handler; those tasks reach loadObject and
 * setLoadState through the static helpers. refreshIfStale starts a LocationReceiver when data is
 * over five minutes old, and its fixes arrive in onLocation, which redraws the marker.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.common.JFDriverLightInfo;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.view.tabs.MenuEntry;

import java.util.Date;
import java.util.List;

public class TrackingMapActivity extends BaseActivity implements JFQueryResultListener, LocationCallback {

	private MapView mapView = null; // 地图View
	private final LocationData locationData = null;
	private MapController mapController = null;
	private BMapManager mapManager = null;
	private MKSearch search;

	/**
	 * Created only by refreshIfStale when the driver's data is stale, so onDestroy must null-check
	 * it before unregistering.
	 */
	LocationReceiver locationTask = null;
	/**
	 * Holds at most one marker, because showLocationOnMap empties it before adding the new point.
	 */
	private ItemizedOverlay truckOverlay = null;

	/**
	 * Starts at 1; setLoadState reacts only when a different value arrives.
	 */
	private int loadState = 1;
	private int vehicleType = -1;
	private int teamId = -1;
	private JFWayBill wayBill;
	private JFTeamMemberDriver teamMember;
	/**
	 * The driver being shown; null until loaded, and read by onLocation, updateInfoView and
	 * refreshIfStale.
	 */
	JFUserDriver driver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With no extras, vehicleType falls back to 2 and teamId to -1.
		vehicleType = getIntent().getIntExtra("type", 2);
		teamId = getIntent().getIntExtra("team", -1);
		// The shared BMapManager lives on the application object, so the application must be an
		// ActivityRegistry or this cast throws.
		ActivityRegistry activityRegistry = (ActivityRegistry)getApplication();
		mapManager = activityRegistry.mapManager;

		setContentView(LayoutRes.track_map);
		mapView = (MapView) findViewById(ViewIds.bmapsView);
		mapView.setBuiltInZoomControls(true);
		//设置启用内置的缩放控件
		mapController = mapView.getController();

		mapController.setZoom(12.0f);
		mapView.setBuiltInZoomControls(true);
		//设置启用内置的缩放控件
		mapView.setDoubleClickZooming(true);
		//设置启用双击放大

		if (search == null) {
			search = new MKSearch();
			search.init(mapManager, new AddressSearchListener2(this));
		}
		// The overlay is attached before any location is known, so later redraws only change its
		// items.
		truckOverlay = new ItemizedOverlay(getResources().getDrawable(DrawableIds.trunk), mapView);
		mapView.getOverlays().add(truckOverlay);
		// The intent must carry an objectClass extra. Either driver class gets the truck title;
		// any other class gets the freight-location title.
		Class objClass = (Class)getIntent().getSerializableExtra("objectClass");
		if ( objClass.equals(JFTeamMemberDriver.class) ||  objClass.equals(JFUserDriver.class) ) {
			pageTitle.setText(StringResources.title_truck_location);
		} else {
			pageTitle.setText(StringResources.label_trade_freight_location);
		}
		pageTitle.setVisibility(View.VISIBLE);

		JFObject obj = null;
		// The held object is used, and the weak reference cleared, only when its id matches the
		// "objectId" extra, so a leftover object from another screen is never shown.
		Object ref = FreightHolder.getReferencedObject();

		if ( ref != null && ref instanceof JFObject ) {
			JFObject candidate = (JFObject)ref;
			String objId = getIntent().getStringExtra("objectId");
			if ( candidate.getObjectId() != null && candidate.getObjectId().equals(objId) ) {
				obj = candidate;
				FreightHolder.clearWeakRef();
			}
		}
		if ( obj != null ) {
			loadObject(obj);
		} else {
			createProgressDialog();
			mMainHandler.post(new FetchObjectTask(this));
		}
		setMenuVisible(false);
	}

	@Override
	protected void onDestroy() {
		if (locationTask != null ) {
			locationTask.unregister();
		}
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The map view and the shared manager are paused and resumed in pairs; the manager may be
		// null, so it is checked first.
		mapView.onPause();
		if (mapManager != null) {
			mapManager.stop();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		if (mapManager != null) {
			mapManager.start();
		}

		super.onResume();
	}

	@Override
	public void onLocation(JFGeoLocation location) {
		// Stores the new fix on the driver before drawing it, so later reads of
		// driver.getLocation() see the same point.
		if ( driver!= null ) {
			driver.updateLocation(location, null, false);	
		}
		showLocationOnMap(location);
	}

	private void updateDriverLocation() {
		if (driver != null ) {
			showLocationOnMap(driver.getLocation());	
		}
	}

	/**
	 * A changed value calls onLoadComplete and opens a new progress dialog. Passing the current
	 * value only reassigns it.
	 */
	void setLoadState(int newState) {
		if ( newState != loadState ) {
			onLoadComplete();
			createProgressDialog();
		}
		loadState = newState;
	}
	
	void loadObject(JFObject obj) {
		// A waybill only carries light driver info, so the full JFUserDriver is fetched by its
		// user id, bypassing the cache, and handled by DriverQueryListener2. Team members and user
		// drivers already hold the driver and go straight to a refresh task. Any other type is
		// ignored.
		if ( obj instanceof JFWayBill) {
			wayBill = (JFWayBill)obj;
			JFDriverLightInfo driver = wayBill.getDriverInfo();
			JFObjectFactory.getInstance().fetchObjectIgnoreCache(JFUserDriver.class, new String[]{driver.getUserObjectId()}, new DriverQueryListener2(this));
		} else if ( obj instanceof JFTeamMemberDriver) {
			teamMember = (JFTeamMemberDriver)obj;
			driver = teamMember.getDriver();
			onLoadComplete();
			mMainHandler.post(new RefreshTask(this));
		} else if (obj instanceof JFUserDriver) {
			driver = (JFUserDriver)obj;
			onLoadComplete();
			mMainHandler.post(new RefreshViewTask(this));
		}
	}

	/**
	 * Static bridges that let the posted task classes call these package-private methods on a
	 * given activity.
	 */
	static void access$2600(TrackingMapActivity activity, int i) {
		activity.setLoadState(i);
	}

	static void access$2700(TrackingMapActivity activity, JFObject object) {
		activity.loadObject(object);
	}

	@Override
	public void onQueryFailed(JFException exception) {
		Log.e("kongchepei", "onQueryFailed, finish");
		mMainHandler.post(new CancelAndFinishTask(this));
	}

	@Override
	public void onQueryResult(List results) {
		// A null or empty result finishes the activity. Otherwise the whole list goes to
		// ShowFirstObjectTask.
		if ( results == null || results.size() == 0) {
			Log.e("kongchepei", "onQueryResult empty list, finish!");
			mMainHandler.post(new FinishActivityTask(this));

		}  else {
			mMainHandler.post(new ShowFirstObjectTask(this, results));
		}
	}

	final void onLoadComplete() {
	}

	final void updateInfoView() {
		TextView infoView = (TextView)findViewById(ViewIds.trunk_info);
		TextView locationView = (TextView)findViewById(ViewIds.trunk_location);
		ImageView phoneCall = (ImageView) findViewById(ViewIds.btn_phonecall);
		LinearLayout locationLayout = (LinearLayout)findViewById(ViewIds.layout_info);
		if ( driver == null ) {
			infoView.setText("");
			locationView.setText("");
		} else {
			// The plate's province index must be a valid index into this array, or the lookup
			// throws.
			String[] stateNames = CityLookup.getInstance().getStateShortNames();

			JFPlate plate = driver.getTruckPlate();
			String plateNumber = null;
			String statePrefix = null;
			String cityPrefix = null;

			if (plate != null) {
				plateNumber = plate.getNumbers();
				statePrefix = stateNames[plate.getProvinceIdx()];
				cityPrefix = plate.getCityPrefix();
			}
			// Produces the province short name, city prefix and plate digits, followed by " 于" and
			// the time since the last update.
			infoView.setText( statePrefix + cityPrefix + plateNumber + " 于" 
					+ FreightHolder.formatTimeAgo(driver.getLastUpdateAt()) );
			// The button is tagged with the driver so the click listener can read who to call.
			phoneCall.setTag(driver);
			phoneCall.setOnClickListener(new UserClickListener(this));
		}
	}

	/**
	 * Draws the last known point first. The data's age is measured from lastUpdateAt, else
	 * createdAt, else now (age 0). For example, an update 6 minutes ago gives 360000 ms, which is
	 * over 300000, so a LocationReceiver is started and a progress task posted; exactly 5 minutes
	 * does not refresh.
	 */
	final void refreshIfStale() {
		if (driver != null ) {
			updateDriverLocation();
			Date lastUpdate = new Date();
			long lastUpdateTime = lastUpdate.getTime();
			long lastUpdateAtTime = driver.getLastUpdateAt()!=null?
					driver.getLastUpdateAt().getTime():driver.getCreatedAt()!=null?driver.getCreatedAt().getTime():lastUpdateTime;
					long timeSince = lastUpdateTime - lastUpdateAtTime;
					if ( timeSince > 60*5*1000 ) {
						//refresh
						locationTask = new LocationReceiver(this, driver, this);
						mMainHandler.post(new ShowProgressTask(this));
					}
		}
	}

	private void showLocationOnMap(JFGeoLocation location) {

		// Baidu GeoPoint takes microdegrees: a latitude of 31.2304 becomes 31230400, with the cast
		// truncating toward zero.
		GeoPoint point = new GeoPoint( (int)(location.getLatitude()*1e6),  (int)(location.getLongitude()*1e6) );
		mapController.setCenter(point);
		truckOverlay.removeAll();

		OverlayItem overlayitem = new OverlayItem(point, "", "");
		truckOverlay.addItem(overlayitem);

		// 添加并清除之前的几个OverlayItem
		try {

			// The address result arrives later through the search listener. Clearing the list and
			// re-adding the truck overlay leaves it as the only overlay. Errors are only logged,
			// and the map is still refreshed below.
			search.reverseGeocode(point);

			mapView.getOverlays().clear();
			mapView.getOverlays().add(truckOverlay);
		} catch (Exception ex) { 
			Log.e("kongchepei", "updateTruck error");
			ex.printStackTrace();
		}

		mapView.refresh();

	}

	@Override
	public MenuEntry[] getMenuEntries() {
		return new MenuEntry[] { 
				new MenuEntry(StringResources.sort_track_1, new MapMenuFirstItemListener(this)), 
				new MenuEntry(StringResources.sort_track_2, new MapMenuSecondItemListener(this)) 
			};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Finishes only for request code 1 with RESULT_OK and a true "result" extra; a missing
		// bundle or false keeps the screen open.
		if ( requestCode == 1 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if(bundle != null) {
				boolean removed = bundle.getBoolean("result");
				if (removed) {
					finish();
				}
			}
		} 
	}
}
