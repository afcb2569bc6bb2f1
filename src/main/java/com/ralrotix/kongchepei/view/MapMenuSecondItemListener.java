/*
 * Menu handler that sets the tracking map activity to load state 2 when chosen. It ignores the tab
 * and target and returns false.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.view.tabs.MenuHandler;
import com.ralrotix.kongchepei.view.tabs.MenuTarget;
import com.ralrotix.kongchepei.view.tabs.TabPage;

class MapMenuSecondItemListener implements MenuHandler {
	final TrackingMapActivity activity;

	MapMenuSecondItemListener(TrackingMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handle(TabPage tab, MenuTarget menuTarget) {
		activity.setLoadState(2);
		return false;
	}
}
