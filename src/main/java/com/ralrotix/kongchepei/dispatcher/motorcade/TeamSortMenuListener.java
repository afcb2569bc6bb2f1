/*
 * Menu handler that switches the fragment to grouping by team name (sortMode 1) and reloads
 * through onPageRefresh, returning true to the menu.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import com.ralrotix.kongchepei.view.menu.Menu;
import com.ralrotix.kongchepei.view.menu.MenuItem;
import com.ralrotix.kongchepei.view.menu.MenuItemListener;

class TeamSortMenuListener
		implements MenuItemListener {
	TeamSortMenuListener(DispatcherMotorcadeFragment dispatcherMotorcadeFragment) {
		this.fragment = dispatcherMotorcadeFragment;
	}

	final DispatcherMotorcadeFragment fragment;

	@Override
	public boolean onMenuItemSelected(Menu menu, MenuItem item) {
		fragment.sortMode = 1;
		fragment.onPageRefresh();
		return true;
	}
}
