/*
 * Menu context passed to menu handlers, holding the BaseMenuFragment that raised the action
 * together with the application context.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;

import com.ralrotix.kongchepei.view.tabs.MenuTarget;

class FragmentMenuActionContext implements MenuTarget {
	final BaseMenuFragment fragment;
	private Context context;
	public FragmentMenuActionContext(BaseMenuFragment fragment,
			Context applicationContext) {
		this.fragment = fragment;
		context = applicationContext;
	}

}
