/*
 * Replaces the default click on the first tab. Tapping it from another tab switches to tab 0;
 * tapping it while it is already shown calls the motorcade fragment's onTabSelected again, if that
 * fragment is registered.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.view.View;
import android.widget.TabHost;

class FirstTabClickListener implements View.OnClickListener {
	final DispatcherMainActivity activity;

	FirstTabClickListener(DispatcherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TabHost tabHost = (TabHost)activity.findViewById(android.R.id.tabhost);
		// Switching tabs here runs the tab host's usual change path instead of calling
		// onTabChanged directly.
		if (tabHost.getCurrentTab() != 0)
			tabHost.setCurrentTab(0);
		else {
			// First page already selected
			if (activity.motorcadeTab != null) {
				activity.motorcadeTab.onTabSelected();
			}
		}
	}
}
