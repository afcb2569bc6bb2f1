/*
 * Click handler for one popup menu row. It runs the handler of the MenuEntry at its fixed index
 * with a null tab and target, ignores the handler's result, and then dismisses the activity's
 * popup window.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

import com.ralrotix.kongchepei.view.tabs.MenuEntry;
import com.ralrotix.kongchepei.view.tabs.MenuHandler;

class PopupItemClickListener implements View.OnClickListener {
	final MenuEntry[] menuItems;
	final TopBarMenuAdapter owner;
	final int index;

	PopupItemClickListener(TopBarMenuAdapter owner, MenuEntry[] menuItems,
			int index) {
		this.owner = owner;
		this.menuItems = menuItems;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		MenuEntry entry = menuItems[index];
		MenuHandler handler = entry.getHandler();
		handler.handle(null, null);
		owner.activity.mPopupWindow.dismiss();
	}
}
