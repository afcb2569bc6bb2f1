/*
 * Base fragment that inflates a layout chosen by the subclass and builds its menus from the
 * MenuEntry array that getMenuEntries returns. Both prepare methods refresh the cached menuEntries
 * and add one item per entry, using the entry's index as item id and order. The click methods use
 * that id to index back into the cache and run the entry's handler with the host page and a new
 * FragmentMenuActionContext. A click can therefore only be served after a prepare call has filled
 * the cache, and setMenuHost and setTopBarMenu must be called before the menus are used.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.ralrotix.kongchepei.view.tabs.MenuEntry;
import com.ralrotix.kongchepei.view.tabs.MenuHandler;
import com.ralrotix.kongchepei.view.tabs.MenuTarget;
import com.ralrotix.kongchepei.view.tabs.MenuVisibilityAware;
import com.ralrotix.kongchepei.view.tabs.TabPage;
import com.ralrotix.kongchepei.view.tabs.TopBarMenuProvider;

public abstract class BaseMenuFragment extends SherlockFragment implements
		TopBarMenuProvider {
	protected View contentView;
	private MenuEntry[] menuEntries;
	private TabPage menuHost;
	private MenuVisibilityAware topBarMenu;

	public abstract int getLayoutResId();

	public void setMenuHost(TabPage menuHost) {
		this.menuHost = menuHost;
	}

	public void setTopBarMenu(MenuVisibilityAware topBarMenu) {
		this.topBarMenu = topBarMenu;
	}

	@Override
	public MenuEntry[] getMenuEntries() {
		// does nothing in base class
		return new MenuEntry[0];
	}

	public Context getAppContext() {
		return getActivity().getApplicationContext();
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setHasOptionsMenu(false); // we don't use ActionBar menu
	}

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflator, container, savedInstanceState);
		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		contentView = inflator.inflate(getLayoutResId(), container, false);
		return contentView;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		final int i = item.getItemId();
		// The item id is the array index set when the menu was prepared. For example, the third
		// entry was added with id 2 and maps back to menuEntries[2]. The handler's own return
		// value is discarded.
		final MenuHandler menuHandler = menuEntries[i].getHandler();
		MenuTarget context = createMenuActionContext();
		menuHandler.handle(menuHost, context);
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		final int i = item.getItemId();
		final MenuHandler menuHandler = menuEntries[i].getHandler();
		MenuTarget context = createMenuActionContext();
		menuHandler.handle(menuHost, context);
		return false;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		menuEntries = getMenuEntries();
		if (menuEntries == null || menuEntries.length == 0){
			return;
		}
		
		for (int i = 0; i < menuEntries.length; i++){
			menu.add(0, (0+i), (0+i), menuEntries[i].getMenuId())
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
	}

	@Override
	public void onPrepareTopBarMenu(android.view.Menu menu) {
		menuEntries = getMenuEntries();
		if (menuEntries == null || menuEntries.length == 0){
			// With no entries the top-bar menu is hidden rather than left empty. This needs
			// setTopBarMenu to have been called first, or getTopBarMenu returns null.
			getTopBarMenu().setMenuVisible(false);		
		}else{
			for (int i = 0; i < menuEntries.length; i++){
				menu.add(0, (0+i), (0+i), menuEntries[i].getMenuId());
			}
		}
		
	}

	public MenuVisibilityAware getTopBarMenu() {
		return topBarMenu;
	}

	protected MenuTarget createMenuActionContext() {
		final Context ctx = getActivity().getApplicationContext();
		return new FragmentMenuActionContext(this, ctx);
	}
}
