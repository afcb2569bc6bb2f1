/*
 * Menu target that holds the owning fragment, an application context and the tab key; it declares
 * no methods of its own.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;

import com.ralrotix.kongchepei.view.tabs.MenuTarget;

class MenuAdapterFactory implements MenuTarget {

	final MenuListFragment owner;

	private final Context context;
	private final String menuKey;

	public MenuAdapterFactory(final MenuListFragment menuListFragment, Context appContext, String key) {
		this.owner = menuListFragment;
		context = appContext;
		menuKey = key;
	}

}
