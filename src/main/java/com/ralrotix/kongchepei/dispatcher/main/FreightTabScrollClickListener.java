/*
 * Scrolls the freight list back to its first row when the top bar is tapped.
 * DispatcherMainActivity sets this listener only while tab 1 is showing.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.view.View;

class FreightTabScrollClickListener implements View.OnClickListener {
	final DispatcherMainActivity activity;

	FreightTabScrollClickListener(DispatcherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Reads freightTab without a null check, so it relies on the listener being set only while
		// tab 1 is showing.
		activity.freightTab.getListView().smoothScrollToPosition(0);
	}

}
