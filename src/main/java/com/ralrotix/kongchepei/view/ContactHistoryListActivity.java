/*
 * Lists the user's address-book entries, one row per contact that has been phoned, showing company
 * name, call count, date of the latest call and a logo. Rows come from queryData and prepareQuery,
 * which each post a query task with the caller's callback to mMainHandler. bindViewHolder passes
 * each adapter item to bindItem, which fills the row's views looked up by the ids from getItemIds.
 * Tapping a row opens ContactHistoryDetailActivity for that entry. The sort entries from
 * getMenuEntries hand this activity to their listeners.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.IdRes;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.common.JFAddressBookEntry;
import com.ralrotix.kongchepei.model.filter.JFAddressBookFilter;
import com.ralrotix.kongchepei.model.filter.JFUserFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;
import com.ralrotix.kongchepei.model.filter.SearchType;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.view.tabs.MenuEntry;

import java.text.SimpleDateFormat;

public class ContactHistoryListActivity extends BaseListActivity {

	/**
	 * prepareQuery asks for more rows only while this is non-null.
	 */
	JFAddressBookFilter addressFilter;

	/**
	 * Search mode; the default limits results to contacts reached by phone call.
	 */
	SearchType searchType = JFAddressBookFilter.SEARCH_PHONE_CALL_ONLY;

	/**
	 * Current sort order, replaced through changeOrderBy; it starts as creation-time order.
	 */
	OrderBy orderBy = JFUserFilter.ORDER_BY_CREATED_TIME;

	/**
	 * View ids for one row, returned by getItemIds; bindItem reads the views back from the
	 * holder's SparseArray by these same ids.
	 */
	private final Integer[] columnIds = new Integer[] {
			// logo icon
			ViewIds.freight_icon,
			// company name
			ViewIds.company_name,
			// contact person
			ViewIds.contact_person_name,
			// calling count
			ViewIds.contact_count,
			// phone number
			ViewIds.btn_phonecall,
			// latest call date
			ViewIds.date_view };

	// called from the sort menu actions
	void changeOrderBy(OrderBy order) {
		// A refresh runs only when the order actually changes; picking the current order again
		// just reassigns the same value.
		if (!order.equals(orderBy)) {
			refresh();
		}
		orderBy = order;
	}

	@Override
	protected void onListItemClick(AdapterView parent, View v, int position,
			long id) {
		// Items in the adapter are JFAddressBookEntry objects, the same cast bindViewHolder relies
		// on.
		JFAddressBookEntry entry = (JFAddressBookEntry) adapter
				.getItem(position);
		// The user-type class goes in as an extra so the detail screen receives the entry's
		// concrete user class along with its id.
		Class userType = entry.getUserInfo().getUserType().getUserTypeClass();

		Intent i = new Intent(this, ContactHistoryDetailActivity.class);
		i.putExtra("objectId", entry.getObjectId());
		i.putExtra("objectClass", userType);
		i.putExtra("count", entry.getNumberOfPhoneCalls());

		startActivity(i);
	}

	/**
	 * 查询用户交易日志
	 */
	@Override
	protected void queryData(JFQueryResultListener callback) {
		// Unregistered installations get no query; onQueryResult(null) is called directly instead.
		if (JFUserFactory.getInstance().isInstallationRegistered()) {
			mMainHandler.post(new QueryAddressBookTask(this, callback));
		} else {
			// skip trade log query
			onQueryResult(null);
		}
	}

	@Override
	public MenuEntry[] getMenuEntries() {
		MenuEntry byTime = new MenuEntry(
				StringResources.label_trade_calllog_order_time,
				new SortByCreatedTimeListener(this));
		MenuEntry byPlace = new MenuEntry(
				StringResources.label_trade_calllog_order_place,
				new SortByDistanceListener(this));
		// Two sort choices: by creation time and by place.
		return new MenuEntry[] { byTime, byPlace };
	}

	@Override
	protected int getPullDownMenu() {
		// Menu resource for sorting, although onCreate hides the pull-down menu.
		return IdRes.sort_calllog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(StringResources.contact_history_title);

		// INVISIBLE keeps the menu's space in the layout while hiding it.
		pulldownMenu.setVisibility(View.INVISIBLE);

		// Drawable shown in image views until a photo has loaded.
		setPlaceholder(DrawableIds.freight_icon);
	}

	/**
	 * Fills one row from an entry. The call count is wrapped in parentheses and written into the
	 * contact_person_name view, so 3 calls shows "(3)". The freight_icon view first gets the full
	 * photo URL when it is non-null, then a sized 87x59 URL when it is non-empty.
	 */
	protected void bindItem(ListItemHolder vg, int position,
			JFAddressBookEntry entry) {
		SparseArray columnViews = vg.getViews();
		ImageView logo = (ImageView) columnViews.get(ViewIds.freight_icon);
		TextView companyName = (TextView) columnViews.get(ViewIds.company_name);
		TextView count = (TextView) columnViews.get(ViewIds.contact_person_name);
		TextView dateView = (TextView) columnViews.get(ViewIds.date_view);

		// full name
		FreightHolder.setTextOrEmpty(this, companyName, entry.getCompanyName());
		// phone count
		FreightHolder.setTextOrEmpty(this, count,
				"(" + entry.getNumberOfPhoneCalls() + ")");

		// photo
		if (entry.getPhotoUrl() != null) {
			loadPhoto(logo, entry.getPhotoUrl());
		}

		// date
		String format = "yyyy年MM月dd日"; // TODO: localization
		// A new formatter is built for each bind, using the default locale.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		FreightHolder.setTextOrEmpty(this, dateView,
				formatter.format(entry.getLatestPhoneCallTime()));

		// icon
		ImageView freightImageView = (ImageView) columnViews
				.get(ViewIds.freight_icon);
		String url = entry.getPhotoUrl();
		// The sized load falls back to the freight_icon drawable.
		if (!TextUtils.isEmpty(url)) {
			// set small image
			loadPhotoWithSize(freightImageView,
					GroupPhoto.getImageUrl(this, url, 87, 59),
					DrawableIds.freight_icon);
		}
	}

	@Override
	protected void bindViewHolder(ListItemHolder vg, int position, Object data) {
		// Items are assumed to be address-book entries; any other type fails the cast.
		bindItem(vg, position, (JFAddressBookEntry) data);
	}

	@Override
	protected int getViewTypeCount() {
		// Returns the row layout resource used for list items.
		return LayoutRes.contact_history_lite_item;
	}

	@Override
	protected void prepareQuery(JFQueryResultListener callback) {
		if (addressFilter != null) {
			// Loading more rows is posted to the main handler, the same way as the first query.
			mMainHandler.post(new LoadMoreAddressBookTask(this, callback));
		}
	}

	@Override
	protected Integer[] getItemIds() {
		// Returns the field itself, so a caller that writes into the array changes the column ids
		// for this activity.
		return columnIds;
	}

}
