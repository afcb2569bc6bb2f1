package com.ralrotix.kongchepei.dispatcher.main;

import android.app.Activity;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.ViewIds;

/**
 * Shows a count on a tab of the main screen, the way a tab shows its "number": hidden for 0.
 * Nothing happens while the main screen does not exist.
 */
class TabBadgeHelper {

	static void setBadgeCount(int tab, int count) {
		// Whichever activity is current is searched; one without the tab widget yields null and
		// nothing changes.
		Activity main = ActivityRegistry.getCurrentActivity();
		if (main == null) {
			return;
		}
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		// A tab index at or past the tab count is ignored.
		if (tabs == null || tab >= tabs.getTabCount()) {
			return;
		}
		TextView number = (TextView) tabs.getChildTabViewAt(tab).findViewById(ViewIds.tab_text);
		if (count == 0) {
			// INVISIBLE keeps the badge's layout space, and its old text remains.
			number.setVisibility(View.INVISIBLE);
		} else {
			number.setText(Integer.toString(count));
			number.setVisibility(View.VISIBLE);
		}
	}
}
