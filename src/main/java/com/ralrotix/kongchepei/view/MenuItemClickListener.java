/*
 * Popup menu handler that forwards every picked item to the activity's top bar menu provider and
 * reports the click as consumed.
 */
package com.ralrotix.kongchepei.view;

import android.view.MenuItem;
import android.widget.PopupMenu;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

	final BaseActivity activity;
	
	MenuItemClickListener(BaseActivity act) {
		this.activity = act;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
        activity.getTopBarMenuProvider().onMenuItemClick(item);
		return true;
	}

}
