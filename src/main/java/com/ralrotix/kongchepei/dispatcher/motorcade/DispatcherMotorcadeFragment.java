/*
 * Shows the session logistic group's team-member drivers either as a pageable, sortable expandable
 * list or as truck markers on a Baidu map. loadData builds a filter from sortMode and queries the
 * group, and results come back through onQueryResult to the base class. While the map is visible,
 * a posted showMapView then rebuilds the markers through locateUser and setupMap. sortMode,
 * mapShown and the mode-switching methods are driven by the small listener and runnable classes in
 * this package. The update receiver is registered in onResume and unregistered in onPause, and the
 * location listeners and the map are released in onDestroy.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherMainActivity;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.location.LocationHelper;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFTeamMemberDriverFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;
import com.ralrotix.kongchepei.view.BaseActivity;
import com.ralrotix.kongchepei.view.BasePlateListFragment;
import com.ralrotix.kongchepei.view.CityQueryText;
import com.ralrotix.kongchepei.view.ListRowHolder;
import com.ralrotix.kongchepei.view.menu.MenuEntry;
import com.ralrotix.kongchepei.widget.PullToRefreshExpandableListView;

import java.util.List;

public class DispatcherMotorcadeFragment extends BasePlateListFragment<JFTeamMemberDriver>
  implements View.OnClickListener, DispatcherPageListener
{
  /**
   * Set from anywhere through requestRefresh. Because it is static it outlives any one instance,
   * and it is cleared by the next onResume after that onResume has called onPageRefresh.
   */
  private static boolean refreshRequested;
  private JFLogisticGroup group;
  private MapView mapView;
  /**
   * True while map mode is selected. The location callbacks and onResume check it so that they
   * only redraw or resume the map in that mode.
   */
  private boolean mapShown;
  private MyLocationOverlay locationOverlay;
  Drawable truckIcon;
  Drawable offlineTruckIcon;
  private PullToRefreshExpandableListView listView;
  private RefreshReceiver updateReceiver;
  JFGeoLocation currentLocation;
  /**
   * 0 orders by distance in one ungrouped list, 1 groups by team, and 2 groups by the first
   * character of the plate. The menu listeners and PlateFallbackRunnable write it before calling
   * onPageRefresh.
   */
  int sortMode;
  PopupOverlay popupOverlay;
  View driverPopupView;
  /**
   * Filter from the last loadData. loadMore reuses it so that later pages keep the same ordering.
   */
  private JFTeamMemberDriverFilter currentFilter;
  /**
   * Set at the end of onActivityCreated. Before that, getTabTitle always colours the list half of
   * the title.
   */
  private boolean viewCreated;
  /**
   * Kept so that the next setupMap can remove it instead of stacking a second set of markers.
   */
  private MotorcadeOverlay shownMotorcadeOverlay;
  /**
   * Both listeners are kept so that locateUser can drop an earlier registration before adding a
   * new one, and so that onDestroy can remove them.
   */
  private LocationListener networkListener;
  private LocationListener providerListener;

  /**
   * Centers the map at zoom 11 on the given position and replaces the driver overlay with one
   * holding every child of every adapter group. It also moves the my-location marker there and
   * creates a fresh PopupOverlay on each call.
   */
  private void setupMap(JFGeoLocation location)
  {
    this.mapView.setBuiltInZoomControls(true);
    MapController mapController = this.mapView.getController();
    mapController.setZoom(11.0F);
    this.mapView.setBuiltInZoomControls(true);
    this.mapView.setDoubleClickZooming(true);
    mapController.enableClick(true);
    // Without a real position the map is centered on a fixed default point
    if (location.isDummyLocation())
      location = new JFGeoLocation(39.91667D, 116.41667D);
    // The map API takes integer microdegrees, so latitude 39.91667 becomes 39916670.
    mapController.setCenter(new GeoPoint((int)(location.getLatitude() * 1000000.0D), (int)(location.getLongitude() * 1000000.0D)));
    if (this.shownMotorcadeOverlay != null)
      this.mapView.getOverlays().remove(this.shownMotorcadeOverlay);
    MotorcadeOverlay motorcadeOverlay = new MotorcadeOverlay(this, this.mapView);
    // Walking groups and then children covers both the grouped and the ungrouped list modes.
    for (int groupPosition = 0; groupPosition < this.adapter.getGroupCount(); groupPosition++)
      for (int childPosition = 0; childPosition < this.adapter.getChildrenCount(groupPosition); childPosition++)
        motorcadeOverlay.addDriver((JFTeamMemberDriver)this.adapter.getChild(groupPosition, childPosition));
    this.mapView.getOverlays().add(motorcadeOverlay);
    this.shownMotorcadeOverlay = motorcadeOverlay;
    LocationData locationData = new LocationData();
    locationData.latitude = location.getLatitude();
    locationData.longitude = location.getLongitude();
    this.locationOverlay.setData(locationData);
    // showMapView clears all overlays first, so the location overlay has to be re-added here when
    // it is missing. The check keeps repeated calls from adding it twice.
    if (!this.mapView.getOverlays().contains(this.locationOverlay))
      this.mapView.getOverlays().add(this.locationOverlay);
    EmptyPopupClickListener popupClickListener = new EmptyPopupClickListener(this);
    this.popupOverlay = new PopupOverlay(this.mapView, popupClickListener);
  }

  private void showDriverPopup(JFTeamMemberDriver driver)
  {
    if (this.driverPopupView == null)
    {
      this.driverPopupView = ((LayoutInflater)getActivity().getSystemService("layout_inflater")).inflate(R.layout.truck_map_layout, null);
      this.driverPopupView.setOnClickListener(new DriverDetailClickListener(this));
    }
    LinearLayout creditLayout = (LinearLayout)this.driverPopupView.findViewById(R.id.credit_score);
    creditLayout.removeAllViews();
    CityQueryText.fillDriverInfo(creditLayout, getActivity(), driver.getDriver(), false, false);
    TextView routeText = (TextView)this.driverPopupView.findViewById(R.id.route);
    String startName = "待定";
    try
    {
      JFCityLocation startCity = driver.getDriver().getStartCity();
      if ((startCity != null) && (startCity.isUnknown()))
        startCity = null;
      if (startCity == null)
        startCity = driver.getDriver().getLocation().getNearestCity();
      if (startCity != null)
        startName = CityLookup.getInstance().getCity(startCity).getName();
    }
    catch (Exception startException)
    {
      Log.e("DispatcherMotorcadeListFragment", "" + startException.getMessage());
    }
    String endName = "待定";
    try
    {
      JFCityLocation endCity = driver.getDriver().getEndCity();
      if ((endCity != null) && (endCity.isUnknown()))
        endCity = null;
      if (endCity != null)
        endName = CityLookup.getInstance().getCity(endCity).getName();
    }
    catch (Exception endException)
    {
      Log.e("ShipperDriverListFragment", "" + endException.getMessage());
    }
    routeText.setText(startName + " - " + endName);
    ((TextView)this.driverPopupView.findViewById(R.id.plate)).setText(CityQueryText.formatPlate(driver.getDriver().getTruckPlate()));
    this.driverPopupView.setTag(driver);
  }

  /**
   * Only raises the flag. The refresh itself happens in the next onResume of any instance.
   */
  public static void requestRefresh()
  {
    refreshRequested = true;
  }

  /**
   * Picks a position for setupMap in order of preference. First comes the LocationHelper fix if it
   * is real, then the last known fix of the best enabled low-power provider, and otherwise
   * whatever a listener reports later. In the fallback path a network listener is always
   * registered, so a later network fix also recenters the map while mapShown is true.
   */
  private void locateUser()
  {
    JFGeoLocation trackedLocation = LocationHelper.getInstance().getLocation();
    if (!trackedLocation.isDummyLocation())
    {
      this.currentLocation = trackedLocation;
      setupMap(trackedLocation);
    }
    else
    {
      LocationManager locationManager = (LocationManager)getActivity().getSystemService("location");
      // Removing the previous listener first keeps repeated calls from piling up registrations.
      if (this.networkListener != null)
        locationManager.removeUpdates(this.networkListener);
      this.networkListener = new LocationListener()
      {
        public void onLocationChanged(Location location)
        {
          DispatcherMotorcadeFragment.this.currentLocation = new JFGeoLocation(location.getLatitude(), location.getLongitude());
          if (DispatcherMotorcadeFragment.this.mapShown)
            DispatcherMotorcadeFragment.this.setupMap(DispatcherMotorcadeFragment.this.currentLocation);
        }

        public void onProviderDisabled(String provider)
        {
        }

        public void onProviderEnabled(String provider)
        {
        }

        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }
      };
      // Zero time and distance thresholds ask for every update.
      locationManager.requestLocationUpdates("network", 0L, 0.0F, this.networkListener);
      Criteria criteria = new Criteria();
      // 1 is Criteria.POWER_LOW. Passing true to getBestProvider considers only enabled providers.
      criteria.setPowerRequirement(1);
      String bestProvider = locationManager.getBestProvider(criteria, true);
      if (bestProvider != null)
      {
        Location lastKnownLocation = locationManager.getLastKnownLocation(bestProvider);
        if (lastKnownLocation != null)
        {
          this.currentLocation = new JFGeoLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
          setupMap(new JFGeoLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()));
        }
        else
        {
          // No cached fix exists, so the provider's first update calls setupMap, but only if the
          // map is still shown and the map view still exists.
          if (this.providerListener != null)
            locationManager.removeUpdates(this.providerListener);
          this.providerListener = new LocationListener()
          {
            public void onLocationChanged(Location location)
            {
              DispatcherMotorcadeFragment.this.currentLocation = new JFGeoLocation(location.getLatitude(), location.getLongitude());
              if ((DispatcherMotorcadeFragment.this.mapShown) && (DispatcherMotorcadeFragment.this.mapView != null))
                DispatcherMotorcadeFragment.this.setupMap(DispatcherMotorcadeFragment.this.currentLocation);
            }

            public void onProviderDisabled(String provider)
            {
            }

            public void onProviderEnabled(String provider)
            {
            }

            public void onStatusChanged(String provider, int status, Bundle extras)
            {
            }
          };
          locationManager.requestLocationUpdates(bestProvider, 0L, 0.0F, this.providerListener);
        }
      }
      else
      {
        // With no enabled provider, a dummy tracked location ends up at setupMap's default center,
        // unless a listener has already stored a fix.
        setupMap(this.currentLocation != null ? this.currentLocation : trackedLocation);
      }
    }
  }

  @Override
  protected int getRowLayoutId()
  {
    return R.layout.dispatcher_driver_brief_row;
  }

  @Override
  protected String getGroupTitle(JFObject object)
  {
    return getGroupTitle((JFTeamMemberDriver)object);
  }

  /**
   * Header text depends on sortMode: the team name for 1, the first character of the formatted
   * plate for 2, an empty string for 0, and null for any other value.
   */
  protected String getGroupTitle(JFTeamMemberDriver driver)
  {
    String title = null;
    if (this.sortMode == 1)
      title = driver.getTeamName();
    else if (this.sortMode == 2)
      title = CityQueryText.formatPlate(driver.getDriver().getTruckPlate()).substring(0, 1);
    else if (this.sortMode == 0)
      title = "";
    return title;
  }

  /**
   * Passes type 1, the team index, the driver's object id and its interface class to the detail
   * screen. The team member is stored in FreightHolder before the activity starts.
   */
  @Override
  protected void openDriverDetail(int groupPosition, int childPosition)
  {
    JFTeamMemberDriver teamMember = (JFTeamMemberDriver)this.adapter.getChild(groupPosition, childPosition);
    JFUserDriver userDriver = teamMember.getDriver();
    Intent intent = new Intent(getActivity(), DispatcherDriverUserDetailActivity.class);
    intent.putExtra("type", 1);
    intent.putExtra("team", teamMember.getTeamIdx());
    intent.putExtra("objectId", teamMember.getDriver().getObjectId());
    intent.putExtra("objectClass", JFObjectFactory.getInstance().implToInterface(userDriver.getClass()));
    FreightHolder.setSelectedDriver(teamMember);
    startActivity(intent);
  }

  /**
   * Each reload starts a new filter that clears and bypasses the cache, takes its ordering and
   * grouping from sortMode, and is stored for loadMore. An unknown sortMode leaves the filter
   * unordered and the grouping as it was. Without a logistic group in the session, the query is
   * skipped and a null result is posted instead, so onQueryResult still runs.
   */
  @Override
  protected void loadData(JFQueryResultListener<JFTeamMemberDriver> listener)
  {
    JFTeamMemberDriverFilter filter = new JFTeamMemberDriverFilter();
    filter.setClearCachedResult(true);
    filter.setIgnoreCache(true);
    switch (this.sortMode)
    {
    case 0:
      filter.setOrderBy(new OrderBy[] { JFTeamMemberDriverFilter.ORDERBY_DISTANCE });
      setGroupedMode(false);
      break;
    case 1:
      filter.setOrderBy(new OrderBy[] { JFTeamMemberDriverFilter.ORDERBY_TEAM });
      setGroupedMode(true);
      break;
    case 2:
      filter.setOrderBy(new OrderBy[] { JFTeamMemberDriverFilter.ORDERBY_PLATE });
      setGroupedMode(true);
      break;
    default:
      break;
    }
    this.currentFilter = filter;
    this.group = DispatcherSession.getLogisticGroup();
    if (this.group != null)
      this.group.queryTeamMemberDrivers(filter, listener);
    else
      this.handler.post(new NotifyEmptyResultRunnable(this));
  }

  @Override
  protected void bindDriverRow(ListRowHolder holder, int groupPosition, int childPosition, JFObject object)
  {
    bindDriverRow(holder, groupPosition, childPosition, (JFTeamMemberDriver)object);
  }

  /**
   * Fills a row with the driver's plate, current city and distance. It tags the phone button with
   * the driver for PhoneCallClickListener, and colours city and distance one way for Loaded trucks
   * and another way for every other state.
   */
  protected void bindDriverRow(ListRowHolder holder, int groupPosition, int childPosition, JFTeamMemberDriver driver)
  {
    JFUserDriver userDriver = driver.getDriver();
    SparseArray views = holder.getViews();
    TextView licenseText = (TextView)views.get(R.id.license_text);
    TextView cityText = (TextView)views.get(R.id.position_city);
    TextView distanceText = (TextView)views.get(R.id.distance);
    View phoneButton = (View)views.get(R.id.btn_phonecall);
    licenseText.setText(CityQueryText.formatPlate(userDriver.getTruckPlate()));
    JFGeoLocation location = userDriver.getLocation();
    // With no location, the city text is left as it was.
    if (location != null)
    {
      int provinceIdx = location.getProvinceIdx(getActivity());
      int cityIdx = location.getCityIdx(getActivity());
      // The province and city indexes select the name from CityLookup's per-province array of
      // names.
      cityText.setText(CityLookup.getInstance().getCityNames(Integer.valueOf(provinceIdx))[cityIdx]);
    }
    double distance = driver.getCurrentDistanceInKiloMeter();
    // MAX_VALUE and the two infinities mark an unknown distance. Any other value has 0.5 added
    // before it is printed with no decimals, so 12.3 becomes 12.8 and shows as 13.
    if ((distance != Double.MAX_VALUE) && (distance != Double.POSITIVE_INFINITY) && (distance != Double.NEGATIVE_INFINITY))
      distanceText.setText(String.format("%.0f", new Object[] { Double.valueOf(distance + 0.5D) }));
    else
      distanceText.setText(getString(R.string.unknown_dis));
    phoneButton.setTag(userDriver);
    phoneButton.setOnClickListener(new PhoneCallClickListener(this));
    if (userDriver.getTruckState() == JFUserDriver.TruckState.Loaded)
    {
      cityText.setTextColor(getResources().getColor(R.color.freight_brief_color));
      distanceText.setTextColor(getResources().getColor(R.color.freight_brief_color));
    }
    else
    {
      cityText.setTextColor(getResources().getColor(R.color.bill_status_color));
      distanceText.setTextColor(getResources().getColor(R.color.bill_status_color));
    }
  }

  @Override
  public void setRefreshing(boolean refreshing)
  {
    refreshList(refreshing);
  }

  /**
   * Substring test on the formatted plate, so any part of the plate matches.
   */
  protected boolean matchesPlate(String text, JFTeamMemberDriver driver)
  {
    return CityQueryText.formatPlate(driver.getDriver().getTruckPlate()).contains(text);
  }

  @Override
  protected boolean matchesPlate(String text, JFObject object)
  {
    return matchesPlate(text, (JFTeamMemberDriver)object);
  }

  /**
   * Does nothing until loadData has created a filter. Turning off clearCachedResult lets the next
   * page add to the cached results, and the query then uses the filter returned by increaseSkip.
   */
  @Override
  protected void loadMore(JFQueryResultListener<JFTeamMemberDriver> listener)
  {
    if (this.currentFilter != null)
    {
      this.currentFilter.setClearCachedResult(false);
      if (this.group != null)
        this.group.queryTeamMemberDrivers((JFTeamMemberDriverFilter)this.currentFilter.increaseSkip(), listener);
    }
  }

  @Override
  public boolean isPagingEnabled()
  {
    return true;
  }

  @Override
  public int getContentLayoutId()
  {
    return R.layout.frag_expandablelist_map_view;
  }

  @Override
  protected int getEmptyLayoutId()
  {
    return R.layout.dispatcher_drive_empty;
  }

  @Override
  protected Integer[] getRowViewIds()
  {
    return new Integer[] { Integer.valueOf(R.id.license_text), Integer.valueOf(R.id.team_txt), Integer.valueOf(R.id.position_city), Integer.valueOf(R.id.distance), Integer.valueOf(R.id.btn_phonecall) };
  }

  /**
   * Colours one half of the fixed list/map title. After the view is created, it colours the map
   * half when the map is absent or not visible, and otherwise the list half. Spans 0 to 2 and 3 to
   * 5 cover the two characters on each side of the slash.
   */
  public SpannableString getTabTitle()
  {
    SpannableString title = new SpannableString("列表/地图");
    if ((this.viewCreated) && ((this.mapView == null) || (this.mapView.getVisibility() != 0)))
      title.setSpan(new ForegroundColorSpan(-7829368), 3, 5, 33);
    else
      title.setSpan(new ForegroundColorSpan(-7829368), 0, 2, 33);
    return title;
  }

  /**
   * Switches to map mode by hiding the empty view, the footer and the list. It then clears every
   * overlay, resumes the map, loads the two truck icons once, and lets locateUser rebuild the
   * overlays through setupMap. mapShown is set even when the map view is not yet bound.
   */
  public void showMapView()
  {
    this.mapShown = true;
    if (this.emptyView != null)
      this.emptyView.setVisibility(8);
    if (this.footerView != null)
      this.footerView.setVisibility(8);
    if (this.listView != null)
      this.listView.setVisibility(8);
    refreshList(false);
    if (this.mapView != null)
    {
      this.mapView.getOverlays().clear();
      this.mapView.onResume();
      if (this.truckIcon == null)
        this.truckIcon = getResources().getDrawable(R.drawable.trunk);
      if (this.offlineTruckIcon == null)
        this.offlineTruckIcon = getResources().getDrawable(R.drawable.trunk_offline);
      locateUser();
      this.mapView.setBuiltInZoomControls(true);
      this.mapView.setVisibility(0);
      this.mapView.refresh();
    }
  }

  @Override
  public MenuEntry[] getMenuEntries()
  {
    return new MenuEntry[] { new MenuEntry(R.string.menu_settings_1, new DistanceSortMenuListener(this)),
      new MenuEntry(R.string.menu_settings_2, new PlateSortMenuListener(this)),
      new MenuEntry(R.string.menu_settings_3, new TeamSortMenuListener(this)) };
  }

  /**
   * Leaves map mode by hiding any open popup and its view, clearing the overlays and pausing the
   * map, and then shows the list. The footer appears only when the adapter has at least one group.
   */
  public void showListView()
  {
    this.mapShown = false;
    if (this.mapView != null)
    {
      if (this.popupOverlay != null)
      {
        this.popupOverlay.hidePop();
        this.mapView.removeView(this.driverPopupView);
      }
      if (this.mapView.getOverlays() != null)
        this.mapView.getOverlays().clear();
      this.mapView.setVisibility(8);
      this.mapView.onPause();
    }
    if (this.adapter.getGroupCount() != 0)
      this.footerView.setVisibility(0);
    this.listView.setVisibility(0);
    refreshList(true);
  }

  /**
   * The return button points to whichever mode is not active: the map icon and
   * ReturnToMapClickListener while the map is not visible, and otherwise the list icon and
   * ReturnToListClickListener. A null mapView counts as the map being shown.
   */
  public void updateTopBar()
  {
    BaseActivity activity = (BaseActivity)getActivity();
    activity.setTopTitle(R.string.label_motorcade_state);
    activity.setMenuVisible(false);
    activity.editTxt.setVisibility(8);
    activity.pulldownMenu.setVisibility(4);
    activity.rightButton.setVisibility(0);
    activity.rightButton.setImageResource(R.drawable.bt_add_item);
    activity.rightButton.setClickable(true);
    activity.rightButton.setOnClickListener(new InviteDriverClickListener(this));
    if ((this.mapView != null) && (this.mapView.getVisibility() != 0))
    {
      activity.returnButton.setImageResource(R.drawable.bt_map_image);
      activity.returnButton.setVisibility(0);
      activity.returnButton.setOnClickListener(new ReturnToMapClickListener(this));
    }
    else
    {
      activity.returnButton.setImageResource(R.drawable.bt_back_to_list);
      activity.returnButton.setVisibility(0);
      activity.returnButton.setOnClickListener(new ReturnToListClickListener(this));
    }
  }

  @Override
  public void onPageShown()
  {
    // Entering the page always starts in map mode.
    showMapView();
    updateTopBar();
  }

  @Override
  public void onPageHidden()
  {
    showListView();
  }

  @Override
  public void onPageRefresh()
  {
    super.onPageRefresh();
  }

  /**
   * Views are looked up here, after the base class has built the layout. The map is shown first
   * and viewCreated is set last, so getTabTitle only changes its behaviour from this point on.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    this.listView = ((PullToRefreshExpandableListView)getView().findViewById(R.id.pull_refresh_list));
    this.mapView = ((MapView)getView().findViewById(R.id.bmapsView));
    this.locationOverlay = new MyLocationOverlay(this.mapView);
    if (this.locationOverlay != null)
      this.mapView.getOverlays().add(this.locationOverlay);
    showMapView();
    this.viewCreated = true;
  }

  /**
   * Toggles between list and map only when the adapter has at least one group, and then refreshes
   * the title colouring.
   */
  @Override
  public void onClick(View view)
  {
    if (this.adapter.getGroupCount() != 0)
    {
      if (this.mapView.getVisibility() == 0)
        showListView();
      else
        showMapView();
      ((DispatcherMainActivity)getActivity()).setTopTitle(getTabTitle());
    }
  }

  /**
   * Registers this fragment with the main activity as its motorcade tab, and creates the receiver
   * that onResume registers.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ((DispatcherMainActivity)getActivity()).setMotorcadeTab(this);
    this.updateReceiver = new RefreshReceiver(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  /**
   * Removes both location listeners and destroys the map. Nulling the fields keeps the null checks
   * elsewhere from touching the destroyed map.
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    LocationManager locationManager = (LocationManager)getActivity().getSystemService("location");
    if (this.networkListener != null)
      locationManager.removeUpdates(this.networkListener);
    if (this.providerListener != null)
      locationManager.removeUpdates(this.providerListener);
    this.networkListener = null;
    this.providerListener = null;
    if (this.mapView != null)
    {
      this.mapView.destroy();
      this.mapView = null;
    }
  }

  /**
   * Must stay paired with the registration in onResume, because unregistering a receiver that is
   * not registered throws.
   */
  @Override
  public void onPause()
  {
    super.onPause();
    getActivity().unregisterReceiver(this.updateReceiver);
    if (this.mapView != null)
    {
      this.mapView.setVisibility(4);
      this.mapView.onPause();
    }
  }

  /**
   * In distance mode, an empty or null result is not shown; instead PlateFallbackRunnable switches
   * to plate order and reloads. When the map is visible, a posted showMapView rebuilds the markers
   * from the new results. For example, with no logistic group, the posted null result in mode 0
   * triggers a plate reload, and that reload's null result is passed to the base class.
   */
  @Override
  public void onQueryResult(List<JFTeamMemberDriver> results)
  {
    if (this.sortMode == 0)
    {
      if ((results == null) || (results.size() == 0))
        this.handler.post(new PlateFallbackRunnable(this));
      else
        super.onQueryResult(results);
    }
    else
      super.onQueryResult(results);
    if ((this.mapView != null) && (this.mapView.getVisibility() == 0))
      this.handler.post(new ShowMapRunnable(this));
  }

  /**
   * The map is resumed only in map mode, and before the base class resumes. A pending static
   * refresh request is served once and then cleared.
   */
  @Override
  public void onResume()
  {
    if ((this.mapView != null) && (this.mapShown))
    {
      this.mapView.setVisibility(0);
      this.mapView.onResume();
    }
    super.onResume();
    if (refreshRequested)
    {
      onPageRefresh();
      refreshRequested = false;
    }
    IntentFilter updateFilter = new IntentFilter("kongchepei.INTENT_UPADTE_DRIVER");
    getActivity().registerReceiver(this.updateReceiver, updateFilter);
  }

  public DispatcherMotorcadeFragment()
  {
    super(null);
  }
}
