/*
 * Menu handler whose handle method does nothing and returns true for any page and context, so
 * choosing its entry changes no state.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.view.tabs.MenuHandler;
import com.ralrotix.kongchepei.view.tabs.MenuTarget;
import com.ralrotix.kongchepei.view.tabs.TabPage;

/*package*/ class WayBillListMenuAlwaysTrueHandler implements MenuHandler {
	final WayBillListActivity activity;
	
	/*package*/ WayBillListMenuAlwaysTrueHandler(WayBillListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handle(TabPage activity, MenuTarget context) {
		return true;
	}
}
