/*
 * Menu handler that performs no action and always returns true. Its parameter named activity
 * shadows the stored field, and BaseMenuFragment discards the result.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.view.tabs.MenuHandler;
import com.ralrotix.kongchepei.view.tabs.MenuTarget;
import com.ralrotix.kongchepei.view.tabs.TabPage;

/*package*/ class WayBillListMenuAcceptHandler implements MenuHandler {
	final WayBillListActivity activity;
	
	/*package*/ WayBillListMenuAcceptHandler(WayBillListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handle(TabPage activity, MenuTarget context) {
		return true;
	}

}
