/*
 * List fragment base that remembers its tab and builds its menu target from the application
 * context and that tab's tag.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;

import com.ralrotix.kongchepei.view.tabs.MenuTarget;
import com.ralrotix.kongchepei.view.tabs.TabItem;
import com.ralrotix.kongchepei.view.tabs.TopBarMenuProvider;

public abstract class MenuListFragment extends BaseMenuFragment implements TopBarMenuProvider {

	private TabItem menuProvider;

	public void setMenuProvider(TabItem tabItem) {
		menuProvider = tabItem;
	}
	
	@Override
	protected MenuTarget createMenuActionContext() {
		// setMenuProvider must be called first; with no tab set, getTag on null throws a
		// NullPointerException. The fragment must also be attached.
		final Context appContext = this.getActivity().getApplicationContext();
		return new MenuAdapterFactory(this, appContext, menuProvider.getTag());
	}

}
