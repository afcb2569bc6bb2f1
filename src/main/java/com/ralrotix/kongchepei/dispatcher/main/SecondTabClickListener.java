/*
 * Replaces the default click on the second tab. From another tab it switches to tab 1; while tab 1
 * is already shown, a tap reloads the freight list when the fragment is registered.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.view.View;
import android.widget.TabHost;

class SecondTabClickListener implements View.OnClickListener {
	final DispatcherMainActivity activity;

	SecondTabClickListener(DispatcherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TabHost tabHost = (TabHost)activity.findViewById(android.R.id.tabhost);
		// Going through the tab host keeps the activity's onTabChanged path in use for real tab
		// switches.
		if (tabHost.getCurrentTab() != 1) {
			tabHost.setCurrentTab(1);
		} else {
			// Second page already selected: reload the list
			if (activity.freightTab != null) {
				activity.freightTab.reloadList();
			}
		}
	}
}
