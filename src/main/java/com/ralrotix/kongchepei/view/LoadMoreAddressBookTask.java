/*
 * Requests the next page of the logged-in user's address book, reusing the filter that
 * QueryAddressBookTask stored on the activity. That task must therefore have run first, or
 * addressFilter is null.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.filter.JFAddressBookFilter;

class LoadMoreAddressBookTask implements Runnable {

	final ContactHistoryListActivity activity;
	final JFQueryResultListener listener;
	LoadMoreAddressBookTask(ContactHistoryListActivity contactHistoryListActivity,
			JFQueryResultListener queryResultListener) {
		this.activity = contactHistoryListActivity;
		this.listener = queryResultListener;
	}

	@Override
	public void run() {
		JFUser me = JFUserFactory.getInstance().getCurrentLoginUser();
		// The first query sets this flag to true; a follow-up page sets it to false, and
		// increaseSkip moves the offset forward before the query is sent.
		activity.addressFilter.setClearCachedResult(false);
		me.queryAddressBook((JFAddressBookFilter) activity.addressFilter.increaseSkip(), listener);
	}

}
