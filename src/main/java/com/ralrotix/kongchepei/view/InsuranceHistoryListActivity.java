/*
 * Lists past insurance purchases of one kind, chosen by the "type" extra that onCreate maps to an
 * InsuranceType. The base list class drives loading. queryData posts a query task when the
 * installation is registered, and otherwise posts a result task. prepareQuery posts a load-more
 * task only once insuranceFilter is set. Each row goes through bindViewHolder and then
 * bindTransaction, which fills five text views from one JFInsuranceTransaction. The filter and
 * type fields are package-private and stay on the activity that is handed to every posted task.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.model.filter.JFInsuranceFilter;
import com.ralrotix.kongchepei.model.filter.JFUserFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InsuranceHistoryListActivity extends BaseListActivity {
	/**
	 * Returned by getItemIds, and these are the same ids bindTransaction looks up in the holder,
	 * so a new column must be added in both places.
	 */
	private final Integer[] columnIds = new Integer[] {ViewIds.id_tv, ViewIds.date_tv, ViewIds.cnt_tv, ViewIds.route_tv, ViewIds.plate_tv};
	/**
	 * Stays null until something assigns it; while it is null, prepareQuery posts nothing and no
	 * further page loads.
	 */
	JFInsuranceFilter insuranceFilter;
	JFInsuranceTransaction.InsuranceType insuranceType;
	
	OrderBy orderBy = JFUserFilter.ORDER_BY_CREATED_TIME;
	
	/**
	 * Rows are display-only, so a tap does nothing.
	 */
	@Override
	protected void onListItemClick(AdapterView l, View v, int position, long id) {
	}

	@Override
	protected int getThumbnailSize() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}
	
	/**
	 * Both branches post to the main handler instead of running inline, so the work runs on a
	 * later pass of the main loop.
	 */
	@Override
	protected void queryData(JFQueryResultListener listener) {
		if(JFUserFactory.getInstance().isInstallationRegistered()) {
			mMainHandler.post(new InsuranceHistoryQueryTask(this, listener));
		}
		else {
			mMainHandler.post(new InsuranceHistoryResultTask(this));
		}
	}
	
	/**
	 * Relies on the holder having a view for every id in columnIds, because each lookup is cast
	 * and used without a null check.
	 */
	protected void bindTransaction(ListItemHolder holder, int layoutId, JFInsuranceTransaction transaction) {
		SparseArray<View> views = holder.getViews();
		TextView idTextView = (TextView) views.get(ViewIds.id_tv);
		TextView dateTextView = (TextView) views.get(ViewIds.date_tv);
		TextView countTextView = (TextView) views.get(ViewIds.cnt_tv);
		TextView routeTextView = (TextView) views.get(ViewIds.route_tv);
		TextView plateTextView = (TextView) views.get(ViewIds.plate_tv);
		
		idTextView.setText(transaction.getLocatorId());
		System.out.println("Locator " + transaction.getLocatorId());
		
		Date date = transaction.getCreatedAt();
		// With no creation date the date view is left as it is, not cleared.
		if(date != null) { 
			// Zero-padded year.month.day with dot separators.
			SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy.MM.dd");  
			dateTextView.setText(dataFormat.format(date));
		}
		// The unit count is passed as a format argument to the insurance_buy_cnt string.
		countTextView.setText(getString(StringResources.insurance_buy_cnt, transaction.getInsuranceUnits()));
		
		JFPlate plate = new JFPlate(transaction.getTruckPlate());
		plateTextView.setText(plate != null ? plate.toString() : "");
		
		// Route is shown as "start-end"; an unknown city is shown as "待定"
		String endProvinceName = "待定";
		if(transaction.getEndCity() != null){
			// The city id is resolved through CityLookup, and the name is then passed through
			// FreightHolder.formatNameSpaced before display.
			String endCityName = CityLookup.getInstance().getCity(transaction.getEndCity()).getCityName();
			endProvinceName = FreightHolder.formatNameSpaced(endCityName);
		}
		String startProvinceName = "待定";
		if(transaction.getStartCity() != null) {

			String startCityName = CityLookup.getInstance().getCity(transaction.getStartCity()).getCityName();
			startProvinceName = FreightHolder.formatNameSpaced(startCityName);
		}
		routeTextView.setText(startProvinceName.concat("-").concat(endProvinceName));
	}
	
	@Override
	protected void bindViewHolder(ListItemHolder holder, int layoutId,
			Object userObj) {

		// Every list item must be a JFInsuranceTransaction, or this cast throws.
		bindTransaction(holder, layoutId, (JFInsuranceTransaction) userObj);
	}

	@Override
	protected int getViewTypeCount() {
		return LayoutRes.pay_history_lite_item;
	}

	@Override
	protected void prepareQuery(JFQueryResultListener listener) {
		if(insuranceFilter != null) {
			mMainHandler.post(new InsuranceHistoryLoadMoreTask(this, listener));
		}
	}
	
	@Override
	protected Integer[] getItemIds() {
		return columnIds;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(StringResources.insurance_buy_histroy);
		pulldownMenu.setVisibility(View.INVISIBLE);
		
		// Kinds 1 to 5 map to five enum values, and the extra defaults to 1; any other number
		// leaves insuranceType null.
		int type = getIntent().getIntExtra("type", 1);
		if(type == 1)
			insuranceType = JFInsuranceTransaction.InsuranceType.FullTruckLose;
		else if(type == 2)
			insuranceType = JFInsuranceTransaction.InsuranceType.FreightDamage;
		else if(type == 3)
			insuranceType = JFInsuranceTransaction.InsuranceType.FreightFruit;
		else if(type == 4)
			insuranceType = JFInsuranceTransaction.InsuranceType.FreightLTL;
		else if(type == 5)
			insuranceType = JFInsuranceTransaction.InsuranceType.DriverResp;
	}
}
