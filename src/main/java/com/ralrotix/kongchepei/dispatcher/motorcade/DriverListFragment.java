/*
 * Shows the drivers of the dispatcher's current logistic group in two ways: as a sortable,
 * pull-to-refresh expandable list and as truck markers on a map. queryData builds a filter for
 * sortMode and asks the group for drivers. onQueryResult then re-enables querying, posts list and
 * map refreshes, and requests place names for drivers that have a location; bindRow reads those
 * names through the static places map that putPlace fills. canQuery lets only one query run at a
 * time, and either result callback resets it. Broadcast receivers are registered in
 * onActivityCreated and onResume and released in onDestroyView and onPause, while paused turns
 * manualRefresh into a no-op between onPause and onResume.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherMainActivity;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFTeamMemberDriverFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;
import com.ralrotix.kongchepei.model.rpc.RPCHelper;
import com.ralrotix.kongchepei.view.BaseActivity;
import com.ralrotix.kongchepei.view.BaseDriverListFragment;
import com.ralrotix.kongchepei.view.CityQueryText;
import com.ralrotix.kongchepei.view.ListRowHolder;
import com.ralrotix.kongchepei.view.tabs.MenuEntry;
import com.ralrotix.kongchepei.widget.MapManager;
import com.ralrotix.kongchepei.widget.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DriverListFragment extends BaseDriverListFragment implements
        View.OnClickListener, DispatcherPageListener {
    /**
     * Static, so it outlives any one instance. markNeedsRefresh sets it, and the next onResume of
     * a fragment runs manualRefresh and clears it.
     */
    private static boolean needsRefresh = false;
    private PullToRefreshExpandableListView listView;
    private JFLogisticGroup logisticGroup;
    /**
     * Selects ordering and grouping: 0 sorts by distance with no groups, 1 groups by team, 2
     * groups by the first plate character. queryData and getItemKey both switch on it.
     */
    int sortMode = 1;
    private DriverUpdateReceiver driverUpdateReceiver;
    Drawable truckDrawable;
    Drawable offlineTruckDrawable;
    View popupView;
    MapManager mapController;
    private LocationUpdateListener locationListener;
    private boolean mapEnabled = false;
    /**
     * True while the list tab is shown. It gates showLoading in queryData and the list refresh
     * that onQueryResult posts.
     */
    boolean listVisible = true;
    /**
     * Cleared when a query starts and set again in onQueryResult or onQueryFailed. A queryData
     * call made while a query is in flight therefore returns without doing anything.
     */
    private boolean canQuery = true;
    private boolean refreshPending = false;
    /**
     * Set in onPause and cleared in onResume; manualRefresh returns early while it is true.
     */
    boolean paused = false;
    private UserLocationReceiver refreshReceiver = null;
    JFGeoLocation currentLocation;
    /**
     * Filter of the last started query, reused by prepareQuery to fetch the next page.
     */
    private JFTeamMemberDriverFilter currentFilter = null;
    /**
     * Maps a driver objectId to a place name. It is static and shared by all instances, and this
     * class touches it only through the synchronized getPlace and putPlace.
     */
    private static HashMap places = new HashMap();
    private PopupOverlay popup = null;

    public DriverListFragment() {
        super(JFTeamMemberDriver.class);
        this.setGrouped(true);
    }

    /**
     * Returns null for a driver with no stored place.
     */
    public static synchronized String getPlace(String objectId) {
        return (String) places.get(objectId);
    }

    public static void sendUpdateBroadcast(Context context) {
        // 发送更新司机列表的广播
        Intent broadcastIntent = new Intent(
                "kongchepei.INTENT_UPADTE_DRIVER");
        // The action matches the filter registered in onResume, so the broadcast reaches the
        // DriverUpdateReceiver of a resumed fragment.
        context.sendBroadcast(broadcastIntent);
    }

    void updateMapLocation(JFGeoLocation geoLocation) {
    	if (geoLocation.isDummyLocation()) {
            //使用北京市的经纬度
        	geoLocation = new JFGeoLocation(39.91667, 116.41667);

        }
        // Without a map controller, as before onActivityCreated, nothing happens. Otherwise the
        // markers are rebuilt from every child of every adapter group, clearing first so drivers
        // gone from the list also vanish from the map, and then the map moves to the location.
        if (mapController != null) {
            List drivers = null;
            drivers = new ArrayList();
            {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                        JFTeamMemberDriver driver = (JFTeamMemberDriver) adapter
                                .getChild(i, j);
                        drivers.add(driver);
                    }
                }
            }
            mapController.clearItems();
            mapController.addItems(drivers);
            mapController.onLocationChanged(geoLocation);
        }
    }

    public static synchronized void putPlace(String objectId, String placeName) {
        places.put(objectId, placeName);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.dispatcher_driver_brief_row;
    }

    @Override
    protected String getItemKey(JFObject object) {
        JFTeamMemberDriver teamMember = (JFTeamMemberDriver) object;
        String title = null;
        // Returns the group header: the team name in mode 1, the first character of the plate text
        // in mode 2 (so the plate text must be non-empty), the empty string in mode 0, and null
        // for any other mode.
        if (sortMode == 1) {
            title = teamMember.getTeamName();
        } else if (sortMode == 2) {
            title = CityQueryText.getPlateText(teamMember.getDriver().getTruckPlate())
                    .substring(0, 1);
        } else if (sortMode == 0) {
            title = "";
        }
        return title;
    }

    @Override
    protected void onChildClicked(int groupIndex, int childIndex) {
        // Opens the detail screen with the same extras DriverCardClickListener uses. FreightHolder
        // gets the team member itself before the activity starts.
        JFTeamMemberDriver teamMember = (JFTeamMemberDriver) adapter.getChild(
                groupIndex, childIndex);
        JFUserDriver driverUser = teamMember.getDriver();
        Intent intent = new Intent(getActivity(),
        		DispatcherDriverUserDetailActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("team", teamMember.getTeamIdx());
        intent.putExtra("objectId", teamMember.getDriver().getObjectId());
        intent.putExtra("objectClass", JFObjectFactory.getInstance().implToInterface(driverUser.getClass()));
        FreightHolder.setWeakRef(teamMember);
        startActivity(intent);
    }

    @Override
    protected void queryData(JFQueryResultListener resultListener) {
        logisticGroup = DispatcherSession.getCurrentGroup();
        // With no group yet, a RetryQueryRunnable is posted and canQuery is left untouched, so the
        // retry can still query once a group exists.
        if (logisticGroup == null) {
            handler.post(new RetryQueryRunnable(this));
            return;
        }

        if (!canQuery) {
            return;
        }

        canQuery = false;
        JFTeamMemberDriverFilter filter = new JFTeamMemberDriverFilter();
        // Asks for a fresh first page by dropping cached results and bypassing the cache;
        // prepareQuery later turns clearing off for the following pages.
        filter.setClearCachedResult(true);
        filter.setIgnoreCache(true);

        // 0: by distance, 1: by team, 2: by plate
        switch (sortMode) {
        case 0:
            filter.setOrderBy(new OrderBy[] { JFTeamMemberDriverFilter.ORDERBY_DISTANCE });
            setGrouped(false);
            break;
        case 1:
            filter.setOrderBy(new OrderBy[] { JFTeamMemberDriverFilter.ORDERBY_TEAM });
            setGrouped(true);
            break;
        case 2:
            filter.setOrderBy(new OrderBy[] { JFTeamMemberDriverFilter.ORDERBY_PLATE });
            setGrouped(true);
            break;
        // Any other sortMode sets no order and leaves the grouping as it was.
        default:
            break;
        }
        // Kept for paging in prepareQuery.
        currentFilter = filter;
        if (listVisible) {
            this.showLoading();
        }
        logisticGroup.queryTeamMemberDrivers(filter, resultListener);
    }

    @Override
    protected void bindRow(ListRowHolder vh, int groupPosition,
            int childPosition, JFObject object) {
        JFTeamMemberDriver entry = (JFTeamMemberDriver) object;
        JFUserDriver driverUser = entry.getDriver();

        SparseArray views = vh.getViewIds();
        TextView txtLicensePlate = (TextView) views.get(R.id.license_text);
        TextView txtCity = (TextView) views.get(R.id.position_city);
        TextView txtDistance = (TextView) views.get(R.id.distance);
        View btnPhonecall = (View) views.get(R.id.btn_phonecall);

        String plate = CityQueryText.getPlateText(driverUser.getTruckPlate());
        // 10,800,000 ms is three hours. A driver whose last update is older than that gets the
        // plate in the first color, otherwise the second.
        if (System.currentTimeMillis() - driverUser.getLastUpdateAt().getTime() > 10800000L) {
            txtLicensePlate.setTextColor(0xFFE33917);
        } else {
            txtLicensePlate.setTextColor(0xFF464646);
        }
        txtLicensePlate.setText(plate);
        // City text is set only when the driver has a location and a place name was stored for it;
        // otherwise the view keeps its current text.
        if (driverUser.getLocation() != null) {
            String placeName = getPlace(driverUser.getObjectId());
            if (!TextUtils.isEmpty(placeName))
                txtCity.setText(placeName);
        }

        double currentDist = entry.getCurrentDistanceInKiloMeter();
        TextView kilometerTextView = txtDistance;
        String distanceText = null;
        // MAX_VALUE and the two infinities mean no distance is known.
        if (currentDist == Double.MAX_VALUE
                || currentDist == Double.POSITIVE_INFINITY
                || currentDist == Double.NEGATIVE_INFINITY) {
            distanceText = this.getString(R.string.unknown_dis);
        } else {
            // Adds 0.5 before %.0f, which itself rounds half up. So 12.3 km becomes 12.8 and shows
            // 13, and 12.0 km becomes 12.5 and also shows 13.
            distanceText = String.format("%.0f", currentDist + 0.5);
        }
        kilometerTextView.setText(distanceText);
        // The phone button carries the driver user as its tag for PhoneCallClickListener2 and gets
        // a new listener on each bind.
        btnPhonecall.setTag(driverUser);
        btnPhonecall.setOnClickListener(new PhoneCallClickListener2(this));

        // Loaded trucks color the city and distance with freight_brief_color; every other truck
        // state uses bill_status_color.
        if (driverUser.getTruckState() == JFUserDriver.TruckState.Loaded) {
            txtCity.setTextColor(getResources().getColor(
                    R.color.freight_brief_color));
            txtDistance.setTextColor(getResources().getColor(
                    R.color.freight_brief_color));
        } else {
            txtCity.setTextColor(getResources().getColor(
                    R.color.bill_status_color));
            txtDistance.setTextColor(getResources().getColor(
                    R.color.bill_status_color));
        }
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.dispatcher_drive_empty;
    }

    @Override
    protected boolean matchesSearch(String query, JFObject object) {
        JFTeamMemberDriver teamMember = (JFTeamMemberDriver) object;
        String plateNumber = CityQueryText.getPlateText(teamMember.getDriver()
                .getTruckPlate());
        // Case-sensitive substring match on the formatted plate; an empty query matches every
        // driver.
        return plateNumber.contains(query);
    }

    public void onMapModeChanged(boolean mapMode) {
        // Pull-to-refresh is enabled only outside map mode.
        setRefreshing(!mapMode);
    }

    @Override
    protected void prepareQuery(JFQueryResultListener resultListener) {
        // Runs only after queryData has stored a filter. increaseSkip moves that filter to the
        // next page, and cached results are kept this time.
        if (this.currentFilter != null) {
            currentFilter.setClearCachedResult(false);
            if (this.logisticGroup != null) {
                this.logisticGroup.queryTeamMemberDrivers(
                        (JFTeamMemberDriverFilter) this.currentFilter
                                .increaseSkip(), resultListener);
            }
        }
    }

    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.frag_expandablelist_map_view;
    }

    @Override
    protected Integer[] getViewIds() {
        // Views looked up for each row holder; bindRow reads them back from its SparseArray by
        // these ids.
        return new Integer[] { R.id.license_text, R.id.team_txt,
                R.id.position_city, R.id.distance, R.id.btn_phonecall };
    }

    /**
     * Fills the popup view shown for a driver on the map.
     */
    void showDriverPopup(JFTeamMemberDriver driver) {
        // The popup view is inflated once and reused for every driver. Its click listener reads
        // the driver from the tag set at the end of this method.
        if (popupView == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.truck_map_layout, null);
            popupView.setOnClickListener(new DriverCardClickListener(this));
        }

        LinearLayout creditLayout = (LinearLayout) popupView
                .findViewById(R.id.credit_score);
        // Cleared first so icons from the previously shown driver do not pile up.
        creditLayout.removeAllViews();
        CityQueryText.addCreditIcons(creditLayout, getActivity(), driver.getDriver(), false,
                false);
        TextView popupRouteTextView = (TextView) popupView
                .findViewById(R.id.route);
        JFCityLocation startCityLoc = null;
        String from = "待定";

        // The start city is the recorded one if it is known, otherwise the city nearest the
        // driver's location. Any exception, such as a missing location, is logged and the
        // placeholder stays.
        try {
            startCityLoc = driver.getDriver().getStartCity();
            if (startCityLoc == null || startCityLoc.isUnknown()) {
                startCityLoc = null;
            }
            if (startCityLoc == null) {
                JFGeoLocation loc = driver.getDriver().getLocation();
                startCityLoc = loc.getNearestCity();
            }
            if (startCityLoc != null) {
                from = CityLookup.getInstance().getCity(startCityLoc).getCityName();
            }
        } catch (Exception ex) {
            Log.e("DispatcherMotorcadeListFragment", ex.getMessage() + "");
        }

        String to = "待定";
        // The end city has no fallback, so an unknown city or a failing lookup keeps the
        // placeholder.
        try {
            JFCityLocation endCityLoc = driver.getDriver().getEndCity();
            if (endCityLoc == null || endCityLoc.isUnknown()) {
                endCityLoc = null;
            }
            if (endCityLoc != null) {
                to = CityLookup.getInstance().getCity(endCityLoc).getCityName();
            }
        } catch (Exception ex) {
            Log.e("ShipperDriverListFragment", ex.getMessage() + "");
        }

        popupRouteTextView.setText(from + " - " + to);

        TextView popupPlateTextView = (TextView) popupView
                .findViewById(R.id.plate);
        popupPlateTextView.setText(CityQueryText.getPlateText(driver.getDriver()
                .getTruckPlate()));
        // Tagged last so that DriverCardClickListener opens this driver.
        popupView.setTag(driver);
    }

    public static void markNeedsRefresh() {
        needsRefresh = true;
    }

    public SpannableString buildTabTitle() {
        SpannableString spanable = new SpannableString("列表/地图");
        // Grays the part of the title before the slash when the map is disabled or the controller
        // reports visible; otherwise it grays the part after the slash.
        if (!mapEnabled || (mapController != null && mapController.isVisible())) {
            spanable.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanable.setSpan(new ForegroundColorSpan(Color.GRAY), 3, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanable;
    }

    public void showListTab() {
        this.listVisible = true;
        this.setRefreshing(true);
        locateUser();
        if (mapController != null) {
            mapController.restore();
        }
    }

    @Override
    public MenuEntry[] getMenuEntries() {
        // Three entries, and each action holds this fragment.
        MenuEntry[] entries = new MenuEntry[3];
        entries[0] = new MenuEntry(R.string.menu_settings_1,
                new MenuSettingsOneAction(this));
        entries[1] = new MenuEntry(R.string.menu_settings_2,
                new MenuSettingsTwoAction(this));
        entries[2] = new MenuEntry(R.string.menu_settings_3,
                new MenuSettingsThreeAction(this));
        return entries;
    }

    /**
     * Counterpart of showListTab: it clears listVisible, hides the controller and turns off
     * pull-to-refresh. Later query results then post no list refresh.
     */
    public void showMapTab() {
        this.listVisible = false;
        if (mapController != null) {
            mapController.hide();
        }
        this.setRefreshing(false);
    }

    public void updateTopBar() {
        // The host activity must be a BaseActivity that has these top-bar views.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setTopTitle(R.string.label_motorcade_state);
        activity.setMenuVisible(false);
        activity.editTxt.setVisibility(View.GONE);
        activity.pulldownMenu.setVisibility(View.INVISIBLE);
        activity.rightButton.setVisibility(View.VISIBLE);
        activity.rightButton.setImageResource(R.drawable.bt_add_item);
        activity.rightButton.setClickable(true);
        activity.rightButton.setOnClickListener(new InviteDriverClickListener2(this));

        // With no map controller or a visible one, the return button leads to the list; otherwise
        // it leads to the map. Both listeners are recreated on every call.
        if (mapController == null || mapController.isVisible()) {
            activity.returnButton.setImageResource(R.drawable.bt_back_to_list);
            activity.returnButton.setVisibility(View.VISIBLE);
            activity.returnButton.setOnClickListener(new ShowListClickListener(this));
        } else {
            activity.returnButton.setImageResource(R.drawable.bt_map_image);
            activity.returnButton.setVisibility(View.VISIBLE);
            activity.returnButton.setOnClickListener(new ShowMapClickListener(this));
        }
    }

    final void locateUser() {
        // Tries sources in this order: the app's last location, then the last fix of the best
        // enabled low-power system provider, then a one-time update subscription. If a
        // subscription already exists, that last step does nothing. With no provider at all, the
        // stored currentLocation is used, or failing that the dummy location, which
        // updateMapLocation replaces.
        JFGeoLocation location = LocationProvider.getInstance().getLastLocation();
        if (!location.isDummyLocation()) {
            currentLocation = location;
            updateMapLocation(location);
        } else {
            LocationManager mlocManager = (LocationManager) getActivity()
                    .getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            String provider = mlocManager.getBestProvider(criteria, true);
            if (provider != null) {
                Location loc = mlocManager.getLastKnownLocation(provider);
                if (loc != null) {
                    currentLocation = new JFGeoLocation(loc.getLatitude(),
                            loc.getLongitude());
                    updateMapLocation(new JFGeoLocation(loc.getLatitude(), loc
                            .getLongitude()));
                } else if (locationListener == null) {
                    // With no cached fix, the code subscribes for updates once;
                    // LocationUpdateListener then refreshes the map until the view is destroyed.
                    locationListener = new LocationUpdateListener(DriverListFragment.this);
                    mlocManager
                            .requestLocationUpdates(provider, 0, 0, locationListener);
                }
            } else {
                location = currentLocation != null ? currentLocation : location;
                updateMapLocation(location);
            }
        }
    }

    @Override
    public void onTabSelected() {
        showListTab();
        updateTopBar();
    }

    @Override
    public void onTabUnselected() {
        showMapTab();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.listView = (PullToRefreshExpandableListView) this.getView()
                .findViewById(R.id.pull_refresh_list);
        this.truckDrawable = getResources().getDrawable(R.drawable.trunk);
        this.offlineTruckDrawable = getResources().getDrawable(
                R.drawable.trunk_offline);
        // The drawables are loaded before the marker provider is built, because
        // TruckMarkerProvider returns these fields.
        TruckMarkerProvider markerProvider = new TruckMarkerProvider(this);

        mapController = new MapManager((MapView) this.getView().findViewById(
                R.id.bmapsView), true, markerProvider, this.truckDrawable);

        // Once this is true, the choice made in buildTabTitle depends on the map controller.
        mapEnabled = true;

        IntentFilter refreshFilter = new IntentFilter(
                "kongchepei.INTENT_UPDATE_USER_LOCATION");
        refreshReceiver = new UserLocationReceiver(this);

        // Must stay paired with the unregister in onDestroyView.
        getActivity().registerReceiver(refreshReceiver, refreshFilter);
    }

    public void manualRefresh() {
        if (this.paused) {
            // ignore refresh requests while paused
            AppLogger.debugWithTag("Dispatcher motorade list manualRefresh called after onpause.", "KcpBaiduMap");
            return;
        }
        super.refresh();
    }

    @Override
    public void onClick(View v) {
        // Nothing is toggled while the list has no groups.
        if (adapter.getGroupCount() == 0)
            return;

        // Needs onActivityCreated to have run. It flips the map controller and then rebuilds the
        // title for the new state.
        if (mapController.isVisible()) {
            mapController.hide();
        } else {
            mapController.restore();
        }
        ((DispatcherMainActivity) getActivity())
                .setTopTitle(buildTabTitle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DispatcherMainActivity) getActivity()).setMotorcadeTab(this);
        // Created once here, but registered only between onResume and onPause.
        driverUpdateReceiver = new DriverUpdateReceiver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // After the base view is built, the fragment registers again with the main activity,
        // because onDestroyView clears that registration.
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        ((DispatcherMainActivity) getActivity()).setMotorcadeTab(this);
        return ret;
    }

    @Override
    public void onDestroyView() {
        // Releases everything bound to this view: the location receiver, the tab registration, the
        // map and any location subscription. Clearing locationListener lets locateUser subscribe
        // again later.
        getActivity().unregisterReceiver(refreshReceiver);
        ((DispatcherMainActivity) getActivity()).setMotorcadeTab(null);
        if (mapController != null) {
            mapController.destroy();
        }
        if (locationListener != null) {
            ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE))
                    .removeUpdates(locationListener);
            locationListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Set first, so manualRefresh calls are ignored from this point on.
        this.paused = true;
        super.onPause();
        // Undoes the registration made in onResume.
        getActivity().unregisterReceiver(this.driverUpdateReceiver);
        if (mapController != null) {
            mapController.pause();
        }
    }

    void scheduleRefresh() {
        handler.post(new ScheduleRefreshRunnable(this));
    }

    @Override
    public void onQueryFailed(JFException e) {
        super.onQueryFailed(e);
        // Re-enables queryData after a failure; without this no further query could start.
        this.canQuery = true;
    }

    @Override
    public void onQueryResult(List resultList) {
        // Reset first so that any refresh posted below can query again.
        this.canQuery = true;
        // Distance mode with no results posts EmptyListRefreshRunnable and skips the base
        // handling, the map and list refreshes and the place lookup.
        if (this.sortMode == 0
                && (resultList == null || resultList.size() == 0)) {
            handler.post(new EmptyListRefreshRunnable(this));
            return;
        }
        super.onQueryResult(resultList);
        if (mapController != null && mapController.isVisible())
            handler.post(new MapRefreshRunnable(this));
        if (this.listVisible) {
            handler.post(new ListRefreshRunnable(this));
        }
        // Builds a JSON-style array of "lat,lng" strings for drivers with a location, ending with
        // a trailing comma; two drivers give ["39.9,116.4","31.2,121.5",]. nameList holds their
        // objectIds in the same order, so the n-th id and the n-th point belong to the same
        // driver.
        if (resultList != null && resultList.size() > 0) {
            List nameList = new ArrayList();
            String params = "";
            for (Iterator iterator = resultList.iterator(); iterator.hasNext();) {
                JFTeamMemberDriver driver = (JFTeamMemberDriver) iterator
                        .next();
                JFGeoLocation loc = driver.getDriver().getLocation();
                if (loc == null)
                    continue;
                nameList.add(driver.getDriver().getObjectId());
                params = params + "\"" + loc.getLatitude() + ","
                        + loc.getLongitude() + "\"";
                params = params + ",";
            }

            // No place request is made when no driver has a location.
            if (nameList.size() != 0)
                RPCHelper.getPlaces("[" + params + "]",
                        new PlacesQueryCallback(this, nameList));
        }
        if (refreshPending) {
            refreshPending = false;
            handler.post(new ManualRefreshRunnable(this));
        }
    }

    @Override
    public void onResume() {
        this.paused = false;
        super.onResume();
        // paused is cleared at the top of the method, otherwise this manualRefresh would be
        // ignored.
        if (needsRefresh) {
            manualRefresh();
            needsRefresh = false;
        }
        {
            IntentFilter filter = new IntentFilter(
                    "kongchepei.INTENT_UPADTE_DRIVER");
            // Receives the action of sendUpdateBroadcast until onPause unregisters it.
            getActivity().registerReceiver(driverUpdateReceiver, filter);
        }
        if (mapController != null) {
            mapController.resume();
        }
    }
}
