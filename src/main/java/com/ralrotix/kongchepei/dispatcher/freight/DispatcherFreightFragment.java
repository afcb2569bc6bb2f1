/*
 * Shows a paged list of freight offers for a dispatcher, filtered by a departure and destination
 * city pair held in static fields shared by every instance. queryData builds a fresh filter from
 * those cities, falling back to the user's nearest city for the departure, and keeps it so
 * loadData can fetch further pages. onQueryResult then shows the empty view when nothing loaded
 * and groups the loaded freights by publisher. bindItem renders each row from the freight and from
 * resource strings loaded in onActivityCreated, which must therefore run before any row binds. The
 * top-bar buttons either open the route picker, whose result comes back through onActivityResult
 * into setCities, or flip urgentMode and reload.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrotix.kongchepei.ResourceIds;
import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherMainActivity;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;
import com.ralrotix.kongchepei.view.BaseActivity;
import com.ralrotix.kongchepei.view.BaseListFragment;
import com.ralrotix.kongchepei.view.CityQueryText;
import com.ralrotix.kongchepei.view.ImageLoadingActivity;
import com.ralrotix.kongchepei.view.ItemViewHolder;
import com.ralrotix.kongchepei.view.SrcDstActivityEx4;

import java.util.ArrayList;
import java.util.List;

public class DispatcherFreightFragment extends BaseListFragment implements
		ListFragmentHost {

	// A state index of -1 stands for "no city selected"
	private static JFCityLocation noCity = new JFCityLocation(-1, -1);
	/**
	 * Static, so the chosen route outlives a recreated fragment and is shared by all instances;
	 * noCity marks an end that is not set.
	 */
	private static JFCityLocation departCity = noCity;
	/**
	 * Destination counterpart; unlike the departure, queryData never fills it from the user's
	 * location.
	 */
	private static JFCityLocation destCity = noCity;

	/**
	 * These formats and label arrays are read from resources in onActivityCreated;
	 * buildDescription and bindItem index the arrays by the freight's numeric codes.
	 */
	private String weightFormat;
	private String volumeFormat;
	private String[] shipmentTypes;
	private String[] truckLengths;
	private String[] truckTypes;

	/**
	 * Last filter built by queryData; loadData pages through it and does nothing while it is null.
	 */
	private JFFreightFilter currentFilter;
	private boolean filterChanged = false;
	/**
	 * Null until onActivityCreated; the show and hide tasks dereference it directly.
	 */
	TextView emptyView = null;
	/**
	 * Chooses between urgent-freight and route mode: it is passed to both queries and picks the
	 * title, icons and whether rows show a publish time.
	 */
	boolean urgentMode = true;

	/**
	 * Lists of freights sharing one publisher, rebuilt by onQueryResult after each load.
	 */
	private ArrayList groupedFreights = new ArrayList();

	public DispatcherFreightFragment() {
		super(JFFreight.class);

	}

	/**
	 * Joins the free-text description with the route, shipment type, weight, volume and truck
	 * needs, separated by commas, skipping any part that is absent or zero. For example an empty
	 * description, route A to B, type index 1 and weight and volume 0 yield "A到B," followed by
	 * shipmentTypes[1].
	 */
	private String buildDescription(JFFreight freight) {

		// Trimming and removing non-breaking spaces lets a description made only of whitespace
		// count as empty below.
		String desc = freight.getDescription().trim().replace("\u00A0", "");

		// first stays true while nothing has been written yet, so the next part goes in without a
		// leading comma.
		boolean first = true;

		if (first) {
			first = TextUtils.isEmpty(desc);
		}

		if (freight.getDepartureCity() != null && freight.getDestinationCity() != null) {
			if (!first) {
				desc += ",";
			}

			desc = desc + CityQueryText.getCityName(freight.getDepartureCity()) + "到"
					+ CityQueryText.getCityName(freight.getDestinationCity());

			first = false;
		}

		if (freight.getFreightType() != null) {
			final String type = shipmentTypes[freight.getFreightType().intValue()];
			if (!first) {
				desc += ",";
			}
			desc += type;
			first = false;
		}

		// A zero weight or volume is treated as not given and left out.
		if (freight.getWeight().intValue() != 0) {
			String weight = String.format(weightFormat, freight.getWeight());
			if (!first) {
				desc += ",";
			}
			desc += weight;
			first = false;
		}

		if (freight.getVolume().intValue() != 0) {
			String volume = String.format(volumeFormat, freight.getVolume());
			if (!first) {
				desc += ",";
			}
			desc += volume;
			first = false;
		}

		// A truck length or type code of 0 counts as unspecified, and codes outside the array
		// bounds are dropped, so either label may end up empty.
		String length = "";
		if (freight.getTruckLen().intValue() != 0) {
			int lengthIndex = freight.getTruckLen();
			if (lengthIndex >= 0 && lengthIndex < truckLengths.length) {
				length = truckLengths[lengthIndex];
			}
		}

		String type = "";
		if (freight.getTruckType().intValue() != 0) {
			int typeIndex = freight.getTruckType();
			if (typeIndex >= 0 && typeIndex < truckTypes.length) {
				type = truckTypes[typeIndex];
			}
		}

		// Truck needs are written as "需", then the type, then a comma and the length when both are
		// present.
		if (!TextUtils.isEmpty(length) || !TextUtils.isEmpty(type)) {
			if (!first) {
				desc += ",";
			}

			desc += "需";

			if (!TextUtils.isEmpty(type)) {
				desc += type;
			}

			if (!TextUtils.isEmpty(length)) {
				if (!TextUtils.isEmpty(type)) {
					desc += ",";
				}

				desc += length;
			}
		}

		return desc;
	}

	/**
	 * State index -1 gives the whole-country label, city index -1 the state name alone, anything
	 * else the city name.
	 */
	private String cityLabel(JFCityLocation city) {
		String cityName;
		if (city.getStateIdx() == -1) {
			return "全国";
		} else if (city.getCityIdx() == -1) {
			cityName = CityLookup.getInstance()
					.getStateName(city.getStateIdx());
		} else {
			cityName = CityQueryText.getCityName(city);
		}

		return cityName;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.dispatcher_freight_brief_row;
	}

	/**
	 * FreightHolder is given the item before startActivity, so it is already stored when the
	 * detail activity starts.
	 */
	protected void openDetail(int position, JFFreight item) {
		Intent intent = new Intent(getActivity(),
				DispatcherFreightDetailActivity.class);
		intent.putExtra("objectId", item.getObjectId());
		intent.putExtra("create_bill", true);

		FreightHolder.setWeakRef(item);

		startActivity(intent);
	}

	@Override
	protected void onItemClicked(int position, JFObject item) {
		openDetail(position, (JFFreight) item);
	}

	/**
	 * Starts a first-page query: hides the empty view, builds a new filter with skip 0 and cache
	 * clearing, and picks the search type from which cities are known.
	 */
	@Override
	protected void queryData(JFQueryResultListener listener) {
		handler.post(new HideEmptyViewTask(this));

		JFFreightFilter filter = new JFFreightFilter();
		filter.setSkip(0);
		filter.setClearCachedResult(true);
		filterChanged = false;

		JFCityLocation startCity = null;
		JFCityLocation endCity = null;

		// With no departure state chosen, the user's nearest city is used and also written back to
		// departCity, so row labels and later queries keep it until setCities changes it.
		if (departCity.getStateIdx() != -1) {
			startCity = departCity;
		} else {
			JFGeoLocation loc = currentUser.getLocation();
			if (loc != null) {
				JFCityLocation currentLoc = loc.getNearestCity();
				startCity = currentLoc;

				departCity = currentLoc;
			}
		}

		// A nearest city without a state still means no departure filter.
		if (startCity != null && startCity.getStateIdx() == -1) {
			startCity = null;
		}

		if (destCity.getStateIdx() != -1) {
			endCity = destCity;
		}

		filter.setStartCity(startCity);
		filter.setEndCity(endCity);
		// Both ends give a route search, one end a departure-only or destination-only search, and
		// neither falls back to SEARCH_BY_SMART; e.g. a departure set with destination noCity
		// picks SEARCH_BY_DEPARTURE_CITY.
		if (startCity != null && endCity != null) {
			if (filter.getSearchType() != JFFreightFilter.SEARCH_BY_DEPARTURE_AND_DEST_CITY) {
				filter.setSearchType(JFFreightFilter.SEARCH_BY_DEPARTURE_AND_DEST_CITY);
			}
		} else if (startCity != null) {
			if (filter.getSearchType() != JFFreightFilter.SEARCH_BY_DEPARTURE_CITY) {
				filter.setSearchType(JFFreightFilter.SEARCH_BY_DEPARTURE_CITY);
			}
		} else if (endCity != null) {
			if (filter.getSearchType() != JFFreightFilter.SEARCH_BY_DEST_CITY) {
				filter.setSearchType(JFFreightFilter.SEARCH_BY_DEST_CITY);
			}
		} else {
			if (filter.getSearchType() != JFFreightFilter.SEARCH_BY_SMART) {
				filter.setSearchType(JFFreightFilter.SEARCH_BY_SMART);
			}
		}

		// Results are ordered by update time alone.
		OrderBy[] orderBys = new OrderBy[] { JFFreightFilter.ORDER_BY_UPDATED_TIME };

		filter.setOrderBy(orderBys);

		// The filter is kept so that loadData can page through it.
		currentFilter = filter;

		// First pages go through queryNearbyFreightsByText while loadData uses
		// queryNearbyFreights; both receive urgentMode.
		currentUser.queryNearbyFreightsByText(filter, listener, urgentMode);
	}

	/**
	 * A null for either end maps to noCity, then the list reloads with the new route.
	 */
	public void setCities(JFCityLocation startCity, JFCityLocation destCity) {
		departCity = startCity;
		if (departCity == null) {
			departCity = noCity;
		}
		this.destCity = destCity;
		if (this.destCity == null) {
			this.destCity = noCity;
		}

		filterChanged = true;

		reloadList();
	}

	/**
	 * Fills one row: price, route labels, description, publisher credit icons, a shipment summary,
	 * the publisher photo or a placeholder, and the call button.
	 */
	protected void bindItem(ItemViewHolder holder, int position, JFFreight item) {
		SparseArray<View> viewMap = holder.getViewIds();
		int price = item.getPrice();
		TextView logisticsText = (TextView) viewMap.get(R.id.logistics);
		// A price of 0 shows the price_null string instead of "0元".
		if (price == 0) {
			logisticsText.setText(R.string.price_null);
		} else {
			logisticsText.setText(price + "元");
		}

		// Route labels come from the shared filter cities through cityLabel, not from the freight
		// itself.
		TextView startCity = (TextView) viewMap.get(R.id.depart_city);
		startCity.setText(FreightHolder.formatNameSpaced(cityLabel(departCity)));
		TextView endCity = (TextView) viewMap.get(R.id.dest_city);
		endCity.setText(FreightHolder.formatNameSpaced(cityLabel(destCity)));

		String summary = buildDescription(item);

		TextView desc = (TextView) viewMap.get(R.id.description);
		desc.setText(summary);

		ImageView priority = (ImageView) viewMap.get(R.id.freight_priority);
		final int p = item.getUrgentLevel();
		if (p > 0) {
			priority.setImageResource(R.drawable.ic_to_arrow);
		} else {
			priority.setImageResource(R.drawable.ic_to_arrow);

		}

		TextView shipmentDetail = (TextView) viewMap.get(R.id.shipment_detail);

		LinearLayout creditScore = (LinearLayout) viewMap
				.get(R.id.credit_score);
		// Cleared first because a reused row view still holds the icons added for an earlier item.
		creditScore.removeAllViews();
		CityQueryText.addCreditIcons(creditScore, this.getActivity(),
				item.getPublisher(), true, false);

		// A missing freight type falls back to shipmentTypes[0]; e.g. type null, weight 20 and
		// volume 0 give shipmentTypes[0] followed by " 20吨".
		Integer shipmentType = item.getFreightType();
		String summaryText = "";
		if (shipmentType != null) {
			summaryText += shipmentTypes[shipmentType];
		} else {
			summaryText += shipmentTypes[0];
		}

		int weight = item.getWeight();
		if (weight != 0) {
			summaryText += " " + weight + "吨";
		}

		int volume = item.getVolume();
		if (volume != 0) {
			summaryText += " " + volume + "方";
		}

		// Only in urgent mode is the formatted time appended to the summary and written to
		// published_date.
		if (urgentMode) {
			String updated = FreightHolder.formatFreightTime(item);
			summaryText += updated;

			TextView dateText = (TextView) viewMap.get(R.id.published_date);
			dateText.setText(updated);
		}

		shipmentDetail.setText(summaryText);

		// The publisher's photo map is read under the key "0"; without a photo the placeholder
		// shown depends on urgentMode.
		String photoUrl = null;
		if (item.getPublisher().getPhotoUrls() != null) {
			photoUrl = (String) item.getPublisher().getPhotoUrls().get("0");
		}

		ImageView callIcon = (ImageView) viewMap.get(R.id.freight_icon);
		if (photoUrl != null) {

			callIcon.setTag(photoUrl);

			Context c = getActivity();
			String url = GroupPhoto.getImageUrl(c, photoUrl, 87, 59);
			((ImageLoadingActivity) getActivity()).loadPhoto(callIcon, url);
		} else {
			callIcon.setOnClickListener(null);
			if (urgentMode) {
				callIcon.setImageResource(R.drawable.freight_icon);
			} else {
				callIcon.setImageResource(R.drawable.shipper_warehourse);
			}
		}

		ImageView callBtn = (ImageView) viewMap.get(R.id.btn_phonecall);
		// PhoneCallClickListener reads the freight back from this tag.
		callBtn.setTag(item);
		callBtn.setOnClickListener(new PhoneCallClickListener(this));
	}

	@Override
	protected void bindItem(ItemViewHolder holder, int position, JFObject item) {
		bindItem(holder, position, (JFFreight) item);
	}

	/**
	 * The host's loading flag maps onto the list's auto-load setting.
	 */
	@Override
	public void setLoading(boolean loading) {
		setAutoLoad(loading);
	}

	/**
	 * Fetches the next page: reuses the filter from queryData, keeps cached results rather than
	 * clearing them, and queries with the filter returned by increaseSkip; before any first query
	 * it does nothing.
	 */
	@Override
	protected void loadData(JFQueryResultListener listener) {
		if (currentFilter != null) {
			currentFilter.setClearCachedResult(false);
			JFFreightFilter filter = (JFFreightFilter) currentFilter
					.increaseSkip();
			currentUser.queryNearbyFreights(null, filter, listener, urgentMode);
		}
	}

	/**
	 * bindItem looks up each of these ids in the holder's SparseArray, so an id left out here
	 * makes that lookup return null.
	 */
	@Override
	protected Integer[] getViewIds() {
		return new Integer[] { R.id.freight_icon, R.id.credit_score,
				R.id.depart_city, R.id.dest_city, R.id.logistics,
				R.id.shipment_detail, R.id.btn_phonecall,
				R.id.freight_priority, R.id.published_date,
				R.id.description };
	}

	@Override
	public int getLayoutResId() {
		return R.layout.frag_list_no_map_view;
	}

	/**
	 * Title and button icon follow urgentMode, the same mapping UrgentToggleClickListener applies
	 * when the mode flips.
	 */
	void setupTopBar() {
		BaseActivity act = (BaseActivity) getActivity();

		act.returnButton.setVisibility(View.GONE);
		if (urgentMode) {
			act.setTopTitle(R.string.label_freight_title);
			act.returnButton
					.setImageResource(R.drawable.dispatcher_bt_search_urgent_freight);
		} else {
			act.setTopTitle(R.string.label_route_title);
			act.returnButton.setImageResource(R.drawable.bt_search_freight);
		}

		act.returnButton.setClickable(true);
		act.returnButton.setOnClickListener(new UrgentToggleClickListener(this));

	}

	/**
	 * Hides the edit field, shows the search button that opens the route picker, then sets up the
	 * title side.
	 */
	public void setupRightButton() {
		final BaseActivity act = (BaseActivity) getActivity();

		act.editTxt.setVisibility(View.GONE);

		act.rightButton.setVisibility(View.VISIBLE);
		act.rightButton.setImageResource(R.drawable.icon_search_freight);
		act.rightButton.setClickable(true);
		act.rightButton.setOnClickListener(new SearchClickListener(this));

		setupTopBar();

	}

	@Override
	public void refreshTopBar() {
		setupRightButton();
	}

	@Override
	public void onFilterCleared() {
	}

	@Override
	public ListView getListView() {
		return super.getListView();
	}

	/**
	 * emptyView is null before onActivityCreated, hence the check.
	 */
	@Override
	public void reloadList() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		super.startRefresh();
	}

	/**
	 * Loads the formats and label arrays that buildDescription and bindItem index into, and finds
	 * the empty view.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		weightFormat = getString(R.string.weight_format);
		volumeFormat = getString(R.string.volume_format);
		shipmentTypes = getResources().getStringArray(
				ResourceIds.shipmentType);

		truckLengths = getResources()
				.getStringArray(ResourceIds.truck_length);

		truckTypes = getResources().getStringArray(ResourceIds.truck_type);

		emptyView = (TextView) getView().findViewById(R.id.frag_refresh_empty);

	}

	/**
	 * Resolved once when the fragment object is created; the cast throws unless the logged-in user
	 * is a dispatcher.
	 */
	private JFUserDispatcher currentUser = (JFUserDispatcher) JFUserFactory
			.getInstance().getCurrentLoginUser();

	/**
	 * Request code 1 matches onSelectSrcDst. A state index of -1 becomes null, which setCities
	 * turns into noCity; e.g. destStateIdx -1 with a departure set leads to a departure-only
	 * search.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				int departStateIdx = bundle.getInt("departStateIdx");
				int departCityIdx = bundle.getInt("departCityIdx");
				int destStateIdx = bundle.getInt("destStateIdx");
				int destCityIdx = bundle.getInt("destCityIdx");

				JFCityLocation departCity = departStateIdx == -1 ? null
						: new JFCityLocation(departStateIdx, departCityIdx);

				JFCityLocation destCity = destStateIdx == -1 ? null
						: new JFCityLocation(destStateIdx, destCityIdx);

				setCities(departCity, destCity);

			}
		}

	}

	/**
	 * Registers with the host, which must be a DispatcherMainActivity or the cast throws.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((DispatcherMainActivity) getActivity()).setFreightTab(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Shows the empty view when the adapter holds no items, then groups every loaded freight by
	 * publisher objectId. Each unvisited item starts a group and pulls in all later items with the
	 * same publisher, so groups keep first-appearance order; e.g. publishers A, B, A give [[item0,
	 * item2], [item1]].
	 */
	@Override
	public void onQueryResult(List objs) {
		super.onQueryResult(objs);

		if (adapter.getCount() == 0) {
			handler.post(new ShowEmptyViewTask(this));
		}

		// Group the loaded freights by their publisher
		boolean[] traversed = new boolean[adapter.getCount()];
		groupedFreights.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (traversed[i]) {
				continue;
			}

			traversed[i] = true;
			List currentGroup = new ArrayList();
			JFFreight freight = (JFFreight) adapter.getItem(i);
			currentGroup.add(freight);

			for (int j = i + 1; j < adapter.getCount(); j++) {
				if (traversed[j]) {
					continue;
				} else {
					JFFreight f = (JFFreight) adapter.getItem(j);
					if (freight.getPublisher().getObjectId()
							.equals(f.getPublisher().getObjectId())) {
						traversed[j] = true;
						currentGroup.add(f);
					}
				}
			}

			groupedFreights.add(currentGroup);
		}
	}

	/**
	 * The image placeholder follows urgentMode, matching the placeholder icons bindItem uses.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (urgentMode) {
			((ImageLoadingActivity) getActivity())
					.setPlaceholder(R.drawable.freight_icon);
		} else {
			((ImageLoadingActivity) getActivity())
					.setPlaceholder(R.drawable.shipper_warehourse);

		}
	}

	/**
	 * Opens the route picker; its result returns to onActivityResult under request code 1.
	 */
	public void onSelectSrcDst(View v) {
		Intent intent = new Intent(getActivity(), SrcDstActivityEx4.class);
		intent.putExtra("title_id", R.string.label_select_luxian);

		startActivityForResult(intent, 1);
	}

}
