/*
 * Starts the phone call record query between the logged-in user and the contact in activity.user,
 * with any search type from offset 0, and keeps the filter on the activity. Nothing is queried
 * while activity.user is still null.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.filter.JFPhoneRecordFilter;

class QueryRunnable implements Runnable {

	final ContactHistoryDetailActivity activity;

	final JFQueryResultListener listener;
	QueryRunnable(ContactHistoryDetailActivity contactHistoryDetailActivity, JFQueryResultListener callback) {
		this.activity = contactHistoryDetailActivity;
		this.listener = callback;
	}

	@Override
	public void run() {
		if (activity.user != null) {
			JFUser me = JFUserFactory.getInstance().getCurrentLoginUser();
			JFPhoneRecordFilter filter = new JFPhoneRecordFilter();
			filter.setSearchType(JFPhoneRecordFilter.SEARCH_TYPE_ANY);
			filter.setSkip(0);
			me.queryPhoneCallRecords(filter, activity.user, listener);
			activity.filter = filter;
		}
	}

}
