/*
 * Shows a map centred on coordinates passed in the intent, or on the last known location, and
 * marks nearby freight or trucks on it. loadData posts NearbyQueryTask to sWorkHandler, and
 * refreshOverlays later rebuilds everything drawn on the map from the shared fields freightGroups,
 * drivers and center. freightGroups comes only from groupFreights, so that must run on a new
 * freights list before refreshOverlays. Each marker is an ImageView anchored at a geo point, and
 * its click listener gets a prepared popup layout. The lifecycle methods pass pause, resume and
 * destroy on to the MapView and stop or start the map manager.
 */
package com.ralrotix.kongchepei.view;

import android.os.Build.VERSION;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFPlate;

import java.util.ArrayList;
import java.util.List;

public class MapViewActivity extends BaseActivity {

	private BMapManager bMapManager = null;
	MapView mapView = null;
	MKSearch search = null;

	private View emptyView = null;
	private ItemizedOverlay freightOverlay = null;
	private GraphicsOverlay graphicsOverlay = null;

	MapController mapController = null;

	/**
	 * Raw JFFreight results. groupFreights turns them into freightGroups, where each entry is a
	 * List of freights from one publisher.
	 */
	List freights;
	private List freightGroups = new ArrayList();
	/**
	 * JFUserDriver results. The truck branch of refreshOverlays reads them without a null check.
	 */
	List drivers;
	GeoPoint center;

	JFUser currentUser;

	/**
	 * Holds the marker views added as map children. Clearing getOverlays() does not remove these
	 * views, so they are removed one by one from this list.
	 */
	private List overlayViews = new ArrayList();

	PopupOverlay popupOverlay = null;

	/**
	 * Starts at -1, which no list index uses.
	 */
	int selectedIndex = -1;

	JFQueryResultListener freightQueryListener = new FreightQueryListener(this);
	JFQueryResultListener driverQueryListener = new DriverQueryListener(this);

	/**
	 * A value of 2 draws freight markers. Any other value draws truck markers.
	 */
	int mapViewType; // 货源，车源

	/**
	 * Builds the plate text from the province short name at getProvinceIdx, then the city prefix,
	 * then the numbers. It returns null for a null plate or for any exception, such as an
	 * out-of-range province index.
	 */
	private String formatPlate(JFPlate plate) {
		String shortNames[] = CityLookup.getInstance().getStateShortNames();
		String ret = null;
		if(plate != null) {
			try {
				String wholeNum = plate.getNumbers();
				ret = shortNames[plate.getProvinceIdx()] + plate.getCityPrefix() + wholeNum;
			} catch(Exception ex) {}
		}
		return ret;
	}

	/**
	 * Groups by publisher while keeping first-seen order. Each freight joins the first group whose
	 * head has the same publisher. For publishers A, B, A this gives [[f0, f2], [f1]]. A freight
	 * with a null publisher never matches, so it gets a group of its own.
	 */
	final void groupFreights() {
		freightGroups.clear();
		if(freights != null && freights.size() > 0) {
			List group = new ArrayList();
			group.add(freights.get(0));
			freightGroups.add(group);
			for(int i = 1; i < freights.size(); i ++) {
				JFFreight freight = (JFFreight)freights.get(i);
				boolean groupFound = false;
				for(int j = 0; j < freightGroups.size(); j ++) {
					if(isSamePublisher((JFFreight)((List)freightGroups.get(j)).get(0), freight)) {
						((List)freightGroups.get(j)).add(freight);
						groupFound = true;
						break;
					}
				}
				if(!groupFound) {
					group = new ArrayList();
					group.add(freight);
					freightGroups.add(group);
				}
			}
		}
	}

	private boolean isSamePublisher(JFFreight f1, JFFreight f2) {
		if(f1 == null || f2 == null)
			return false;
		JFUserShipper s1 = f1.getPublisher();
		JFUserShipper s2 = f2.getPublisher();
		if(s1 == null || s2 == null)
			return false;
		// TextUtils.equals also counts two null object ids as equal, so such freights end up in
		// one group.
		if(TextUtils.equals(s1.getObjectId(), s2.getObjectId()))
			return true;
		return false;
	}

	/**
	 * The query runs on the work handler's thread rather than inside onCreate.
	 */
	final void loadData() {
		sWorkHandler.post(new NearbyQueryTask(this));
	}

	final void refreshOverlays() {
		mapView.getOverlays().clear();
		for(int i = 0; i < overlayViews.size(); i ++) {
			mapView.removeView((View)overlayViews.get(i));
		}
		overlayViews.clear();
		
		// Resets zoom to 12, then animates to center. This undoes any zooming or panning the user
		// did before the refresh.
		mapController.setZoom(12f);
		MapController mMapController = mapView.getController();
		mMapController.animateTo(center);

		// 标当前位置
		freightOverlay = new ItemizedOverlay(
				getResources().getDrawable(DrawableIds.location), mapView);
		OverlayItem item = new OverlayItem(center, "null", "");
		freightOverlay.addItem(item);
		mapView.getOverlays().add(freightOverlay);

		// Draws one marker per publisher group. The group's first freight provides the marker
		// position (its depart location) and the credit icons.
		if(mapViewType == 2) {
			for(int i = 0; i < freightGroups.size(); i ++) {
				final JFFreight freight = (JFFreight)((List)freightGroups.get(i)).get(0);
				final View layout = getLayoutInflater().inflate(LayoutRes.mapview_item, null);
				ListView view = (ListView)layout.findViewById(android.R.id.list);
				layout.findViewById(ViewIds.info).setVisibility(View.VISIBLE);
				layout.findViewById(ViewIds.icon).setVisibility(View.GONE);
				ImageView btn = new ImageView(this);
				// setBackground exists only from API 16, so older devices use
				// setBackgroundDrawable.
				if(VERSION.SDK_INT < 16) {
					btn.setBackgroundDrawable(getResources().getDrawable(DrawableIds.map_freight));
				} else {
					btn.setBackground(getResources().getDrawable(DrawableIds.map_freight));
				}
				btn.setOnClickListener(new FreightPopupClickListener(this, i, freight, layout));
				LinearLayout scoreLayout = (LinearLayout)layout.findViewById(ViewIds.credit_score);
				scoreLayout.removeAllViews();
				CityQueryText.addCreditIcons(scoreLayout, this, freight.getPublisher(),
						false, false);

				List group = (List)freightGroups.get(i);
				MapViewData data = new MapViewData(this);
				data.items = group;
				data.selectedIndex = 0;
				// The popup list shows every freight in the group, not just the first one.
				ArrayAdapter adapter = new FreightListAdapter(this, this, android.R.layout.simple_list_item_1, group, group);
				view.setAdapter(adapter);
				// Measures one row to size the list. Height is (row + divider) times min(size, 6).
				// With a 40px row and a 1px divider, 3 items give 123px. 10 items are capped at
				// 246px and need scrolling.
				View v = adapter.getView(0, null, view);
				v.measure(0, 0);
				int height;
				if(group.size() < 6) {
					height = (v.getMeasuredHeight() + view.getDividerHeight()) * group.size();
				} else {
					height = (v.getMeasuredHeight() + view.getDividerHeight()) * 6;
					// setFastScrollAlwaysVisible was added in API 11.
					if (VERSION.SDK_INT >= 11) {
						view.setFastScrollAlwaysVisible(true);
					}
				}
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.height = height;
				view.setLayoutParams(layoutParams);
				view.setOnItemClickListener(new MapItemClickListener(this));

				JFGeoLocation loc = freight.getDepartLocation();
				MapView.LayoutParams params = new MapView.LayoutParams(
						MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT,
						loc.getGeoPoint(),
						MapView.LayoutParams.CENTER);
				// CENTER alignment centres the icon on the geo point.
				mapView.addView(btn, params);
				overlayViews.add(btn);
			}
		} else {
			for(int i = 0; i < drivers.size(); i ++) {
				View btn = new ImageView(this);
				if(VERSION.SDK_INT < 16) {
					btn.setBackgroundDrawable(getResources().getDrawable(DrawableIds.trunk));
				} else {
					btn.setBackground(getResources().getDrawable(DrawableIds.trunk));
				}
				JFUserDriver driver = (JFUserDriver)drivers.get(i);
				View layout = getLayoutInflater().inflate(LayoutRes.truck_map_layout, null);
				TextView route = (TextView)layout.findViewById(ViewIds.route);
				TextView plate = (TextView)layout.findViewById(ViewIds.plate);
				View info = layout.findViewById(ViewIds.info);
				View icon = layout.findViewById(ViewIds.icon);
				btn.setOnClickListener(new DriverPopupClickListener(this, i, driver, layout));
				CityQueryText.addCreditIcons((LinearLayout)layout.findViewById(ViewIds.credit_score),
						this, (JFUser)driver, false, false);
				info.setTag(driver);
				info.setOnClickListener(new DriverClickListener(this));
				// Default labels that stay when a city cannot be resolved.
				String start = "\u4e0d\u9650",
						end = "\u5168\u56fd";
				try {
					JFCityLocation startCityObj = driver.getStartCity();
					// An unknown start city counts as absent, so the label falls back to the city
					// nearest the driver's current location.
					startCityObj = startCityObj == null || startCityObj.isUnknown() ? null : startCityObj;
					if(startCityObj == null) {
						startCityObj = driver.getLocation().getNearestCity();
					}
					if(startCityObj != null) {
						start = FreightHolder.truncateToThree(CityLookup.getInstance().getCity(startCityObj).getCityName());
					}
				} catch(Exception ex) {
					Log.e("ShipperDriverListFragment", "" + ex.getMessage());
				}
				try {
					JFCityLocation endCityObj = driver.getEndCity();
					endCityObj = endCityObj == null || endCityObj.isUnknown() ? null : endCityObj;
					if(endCityObj != null) {
						end = FreightHolder.truncateToThree(CityLookup.getInstance().getCity(endCityObj).getCityName());
					}
				} catch(Exception ex) {
					Log.e("ShipperDriverListFragment", "" + ex.getMessage());
				}
				route.setText(start + "-" + end);
				try {
					JFPlate jfplate = driver.getTruckPlate();
					plate.setText(formatPlate(jfplate));
				} catch(Exception ex) {
					// Shows an empty plate if reading the plate throws. When formatPlate itself
					// fails it returns null instead.
					plate.setText("");
				}
				JFGeoLocation loc = driver.getLocation();
				MapView.LayoutParams params = new MapView.LayoutParams(
						MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT,
						loc.getGeoPoint(),
						MapView.LayoutParams.CENTER);
				mapView.addView(btn, params);
				overlayViews.add(btn);
			}
		}

		// Redraws the map after overlays and child views change.
		mapView.refresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		currentUser = JFUserFactory.getInstance().getCurrentLoginUser();

		pulldownMenu.setVisibility(View.INVISIBLE);
		returnButton.setImageResource(DrawableIds.bt_back_to_list);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(DrawableIds.bt_search_image);


		rightButton.setOnClickListener(new AddressSearchClickListener(this));
		editTxt.setVisibility(View.VISIBLE);

		String title = getIntent().getStringExtra("title");
		// Without the extra, the activity shows freight.
		mapViewType = getIntent().getIntExtra("mapviewType", 2);



		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(title);

		// The application-wide map manager must be in hand before MKSearch.init uses it.
		bMapManager = ((ActivityRegistry) getApplication()).mapManager;

		setContentView(LayoutRes.map);

		search = new MKSearch();
		search.init(bMapManager, new AddressSearchListener(this));

		mapView = (MapView)findViewById(ViewIds.bmapsView);
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();
		mapController.setZoom(12f);

		double lat = getIntent().getDoubleExtra("latitude", 0);
		double lng = getIntent().getDoubleExtra("longitude", 0);
		// 没有传入坐标时使用最近一次定位
		if(lat == 0 && lng == 0) {
			center = LocationProvider.getInstance().getLastLocation().getGeoPoint();
		} else {
			// Turns degrees into the integer microdegrees GeoPoint takes. For example, 31.23
			// becomes 31230000.
			center = new GeoPoint((int)(1E6 * lat), (int)(1E6 * lng));
		}
		mapController.setCenter(center);

		createProgressDialog();

		// Called last because the refresh that follows the query uses center.
		loadData();
	}

	@Override
	protected void onDestroy() {
		mapView.destroy();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pausing stops the shared map manager, and onResume starts it again.
		mapView.onPause();

		if(bMapManager != null) {
			bMapManager.stop();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		if(bMapManager != null) {
			bMapManager.start();
		}
		super.onResume();
	}
}
