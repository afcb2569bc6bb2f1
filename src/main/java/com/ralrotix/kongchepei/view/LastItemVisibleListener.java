/*
 * Listener that, once the list reports its last item as visible, logs a debug line and asks the
 * owning ShakeRefreshListActivity to load more items.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.widget.OnLastItemVisibleListener;

class LastItemVisibleListener implements OnLastItemVisibleListener {

	LastItemVisibleListener(ShakeRefreshListActivity activity) {
		this.activity = activity;
	}

	final ShakeRefreshListActivity activity;

	@Override
	public void onLastItemVisible() {
		AppLogger.debug("setOnLastItemVisibleListener");
		this.activity.loadMore();
	}
}
