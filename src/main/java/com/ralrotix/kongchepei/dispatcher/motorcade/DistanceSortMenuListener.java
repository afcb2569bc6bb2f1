/*
 * Menu handler that switches the motorcade fragment to distance order (sortMode 0, ungrouped) and
 * reloads through onPageRefresh. It returns false to the menu, whereas the plate and team handlers
 * return true.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import com.ralrotix.kongchepei.view.menu.Menu;
import com.ralrotix.kongchepei.view.menu.MenuItem;
import com.ralrotix.kongchepei.view.menu.MenuItemListener;

class DistanceSortMenuListener
		implements MenuItemListener {
	DistanceSortMenuListener(DispatcherMotorcadeFragment dispatcherMotorcadeFragment) {
		this.fragment = dispatcherMotorcadeFragment;
	}

	final DispatcherMotorcadeFragment fragment;

	@Override
	public boolean onMenuItemSelected(Menu menu, MenuItem item) {
		fragment.sortMode = 0;
		fragment.onPageRefresh();
		return false;
	}
}
