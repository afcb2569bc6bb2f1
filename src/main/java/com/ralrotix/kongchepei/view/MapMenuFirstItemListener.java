/*
 * Menu handler that sets the tracking map activity to load state 1 when chosen. It ignores the tab
 * and target and returns false.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.view.tabs.MenuHandler;
import com.ralrotix.kongchepei.view.tabs.MenuTarget;
import com.ralrotix.kongchepei.view.tabs.TabPage;

class MapMenuFirstItemListener implements MenuHandler {
	final TrackingMapActivity activity;

	MapMenuFirstItemListener(TrackingMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handle(TabPage tab, MenuTarget menuTarget) {
		activity.setLoadState(1);
		return false;
	}
}
