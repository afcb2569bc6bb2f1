/*
 * When the last row becomes visible, logs it and asks the owner to load more. The request is
 * dropped if a load is running, the end was reached, or the list is empty.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.widget.OnLastItemVisibleListener;

class LastItemVisibleListener3 implements OnLastItemVisibleListener {
	final BaseListFragment owner;

	LastItemVisibleListener3(BaseListFragment baselistfragment) {
		owner = baselistfragment;
	}
	
	@Override
	public void onLastItemVisible() {
		AppLogger.debug("setOnLastItemVisibleListener");
		BaseListFragment.triggerLoadMore(owner);
	}
}
