/*
 * Lists the current logistic group's team member drivers with plate, city, distance and a radio
 * button, so the dispatcher can pick one and return it to the caller. Loading is posted as
 * QueryDriversTask, and further pages come from prepareQuery, which advances driverFilter's skip.
 * Search matches on plate text. onOkBtnEvent returns the selected driver's id and plate, or closes
 * with no result if none is selected.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFTeamMemberDriverFilter;
import com.ralrotix.kongchepei.view.CityQueryText;
import com.ralrotix.kongchepei.view.ListItemHolder;
import com.ralrotix.kongchepei.view.ShakeRefreshListActivity;

import java.util.ArrayList;
import java.util.List;

public class DispatcherNearbyDriverListActivity extends
        ShakeRefreshListActivity {

	/**
	 * Row view ids handed to the base list via getItemIds; bindDriverRow looks up views by these
	 * ids.
	 */
	private Integer[] columnIds = new Integer[] {

		R.id.license_text,
		R.id.team_txt,
		R.id.position_city,
		R.id.distance,
		R.id.select_cbx
	};

	JFLogisticGroup logisticGroup;

	JFTeamMemberDriver selectedDriver = null;
	/**
	 * -1 means no row is selected; it is compared against each row's position when binding.
	 */
	int selectedIndex = -1;
	/**
	 * Read from the intent's "drivers" extra. The row whose driver has this id is shown checked.
	 */
	String preselectedDriverId = null;

	JFTeamMemberDriverFilter driverFilter = null;
	/**
	 * When this is 0, an empty result in onQueryResult posts ShowPlateSortTask instead of updating
	 * the list.
	 */
	int queryStage = 0;

	final void startLoading() {
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.dispatcher_nearby_driver_list;
	}

	@Override
	protected void onListItemClick(AdapterView l, View v, int position, long id) {
	}

	@Override
	protected void queryData(JFQueryResultListener listener) {
		mMainHandler.post(new QueryDriversTask(this, listener));
	}

	/**
	 * Fills one row. The city name comes from CityLookup using the location's province and city
	 * indexes; without a location, the city view keeps its previous text.
	 */
	protected void bindDriverRow(ListItemHolder mHolder, int position, JFTeamMemberDriver driver) {
		SparseArray<View> views = mHolder.getViews();
		JFUserDriver driverObject = driver.getDriver();
		TextView plateView = (TextView)views.get(R.id.license_text);
		TextView startView = (TextView)views.get(R.id.position_city);
		TextView distanceView = (TextView)views.get(R.id.distance);
		RadioButton selectCbx = (RadioButton) views.get(R.id.select_cbx);

		plateView.setText(CityQueryText.getPlateText(driver.getDriver().getTruckPlate()));
		JFGeoLocation loc = driverObject.getLocation();
		if (loc != null) {
			int p = loc.getProvinceIdx(this);
			int c = loc.getCityIdx(this);
	        CityLookup cityLookup = CityLookup.getInstance();
			startView.setText(cityLookup.getCityNames(p)[c]);
		}

		double distanceDouble = driver.getCurrentDistanceInKiloMeter();

		// Unknown distances show unknown_dis. Others get 0.5 added and then are formatted with no
		// decimals, so 3.2 shows as "4".
		if (distanceDouble == Double.MAX_VALUE || distanceDouble == Double.POSITIVE_INFINITY|| distanceDouble == Double.NEGATIVE_INFINITY) {
			String distance = getString(R.string.unknown_dis);
			distanceView.setText(distance);
		} else {
			distanceDouble = distanceDouble + 0.5;
			distanceView.setText(String.format("%.0f", distanceDouble));
		}

		// Loaded trucks use freight_brief_color, and all other states use driver_color.
		if(driverObject.getTruckState() == JFUserDriver.TruckState.Loaded){
			startView.setTextColor(getResources().getColor(R.color.freight_brief_color));
			distanceView.setTextColor(getResources().getColor(R.color.freight_brief_color));
		} else{
			startView.setTextColor(getResources().getColor(R.color.driver_color));
			distanceView.setTextColor(getResources().getColor(R.color.driver_color));
		}

		// The position tag tells DriverItemClickListener which row was tapped.
		selectCbx.setTag(position);
		selectCbx.setOnClickListener(new DriverItemClickListener(this));
		if(position == selectedIndex){
			selectCbx.setChecked(true);
		}else{
			selectCbx.setChecked(false);
		}
		// The preselected driver is checked even when selectedIndex points to another row.
		if(preselectedDriverId != null && driverObject.getObjectId().equals(preselectedDriverId)){
			selectCbx.setChecked(true);
		}
	}

	@Override
	protected void bindViewHolder(ListItemHolder mHolder, int position, Object item) {
		bindDriverRow(mHolder, position, (JFTeamMemberDriver)item);
	}

	/**
	 * Substring match on the formatted plate, so an empty constraint matches every driver.
	 */
	protected boolean matchesPlate(String text, JFTeamMemberDriver driver) {
		String value = CityQueryText.getPlateText(driver.getDriver().getTruckPlate());
		return value.contains(text);
	}

	@Override
	protected boolean matchesSearch(String constraint, Object item) {
		return matchesPlate(constraint, (JFTeamMemberDriver)item);
	}

	@Override
	protected int getViewTypeCount() {
		return R.layout.dispatcher_driver_brief_row_multi;
	}

	@Override
	protected void prepareQuery(JFQueryResultListener listener) {
		// Requests the next page by increasing the skip while keeping cached results. It does
		// nothing without a filter or a group.
		if (driverFilter != null && logisticGroup != null) {
			driverFilter.setClearCachedResult(false);
			logisticGroup.queryTeamMemberDrivers((JFTeamMemberDriverFilter) driverFilter.increaseSkip(), listener);
		}
	}

	@Override
	public boolean isSearchEnabled() {
		return true;
	}

	@Override
	protected Integer[] getItemIds() {
		return columnIds;
	}

	@Override
	protected int getThumbnailSize() {
		return 75;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMenuVisible(false);
		setTopTitle(R.string.label_nearby_truck);
		// The return button uses RefreshClickListener rather than the default back behaviour.
		returnButton.setOnClickListener(new RefreshClickListener(this));
		logisticGroup = DispatcherSession.getCurrentGroup();
		preselectedDriverId = getIntent().getStringExtra("drivers");
	}

	public void onOkBtnEvent(View v){
		// With no selection, the screen closes without setting a result.
		if(selectedDriver == null){
			finish();
		}else{
			// The result carries a one-element "drivers" id list and the plate under "firstTruck".
			ArrayList<String> drivers = new ArrayList<String>();
			drivers.add(selectedDriver.getDriver().getObjectId());
			String plate = CityQueryText.getPlateText(selectedDriver.getDriver().getTruckPlate());
			Intent data = new Intent();
			data.putStringArrayListExtra("drivers", drivers);
			data.putExtra("firstTruck", plate);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onQueryResult(List result) {
		// In stage 0 only, an empty or null result skips the base list update.
		if (queryStage == 0) {
			if (result != null && result.size() != 0) {
				super.onQueryResult(result);
			} else {
				handler.post(new ShowPlateSortTask(this));
			}
		} else {
			super.onQueryResult(result);
		}
	}
}
