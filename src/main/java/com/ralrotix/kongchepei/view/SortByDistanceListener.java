/*
 * Menu handler that switches the contact history list to distance ordering through changeOrderBy.
 * It always returns true to report the action as handled, and it ignores the page and target
 * arguments.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.model.filter.JFUserFilter;
import com.ralrotix.kongchepei.view.tabs.MenuHandler;
import com.ralrotix.kongchepei.view.tabs.MenuTarget;
import com.ralrotix.kongchepei.view.tabs.TabPage;

class SortByDistanceListener implements MenuHandler {

	final ContactHistoryListActivity activity;

	SortByDistanceListener(ContactHistoryListActivity contactHistoryListActivity) {
		this.activity = contactHistoryListActivity;
	}

	@Override
	public boolean handle(TabPage fragment, MenuTarget target) {
		activity.changeOrderBy(JFUserFilter.ORDER_BY_DISTANCE);
		return true;
	}

}
