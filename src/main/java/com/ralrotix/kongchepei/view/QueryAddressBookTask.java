/*
 * Starts a fresh address book query for the logged-in user. It searches by phone number from
 * offset 0, ordered by the activity's current orderBy. The filter is then stored on the activity
 * so that LoadMoreAddressBookTask can page on from it.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.filter.JFAddressBookFilter;
import com.ralrotix.kongchepei.model.filter.JFUserFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;

class QueryAddressBookTask implements Runnable {

	final ContactHistoryListActivity activity;

	final JFQueryResultListener listener;
	QueryAddressBookTask(ContactHistoryListActivity contactHistoryListActivity,
			JFQueryResultListener queryResultListener) {
		this.activity = contactHistoryListActivity;
		this.listener = queryResultListener;
	}

	@Override
	public void run() {
		JFUser me = JFUserFactory.getInstance().getCurrentLoginUser();
		JFAddressBookFilter filter = new JFAddressBookFilter();
		filter.setSearchType(JFUserFilter.SEARCH_BY_PHONENO);
		OrderBy orderBy[] = new OrderBy[1];
		orderBy[0] = activity.orderBy;
		filter.setSkip(0);
		filter.setOrderBy(orderBy);
		// Set to true here; the load-more task sets it to false for later pages.
		filter.setClearCachedResult(true);
		me.queryAddressBook(filter, listener);
		activity.addressFilter = filter;
	}
}
