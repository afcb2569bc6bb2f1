/*
 * Scrolls the freight list to its top when the page title is tapped while the freight tab is
 * showing.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.view.View;

class ScrollToTopTitleClickListener implements View.OnClickListener {
	final DispatcherMainActivity activity;

	ScrollToTopTitleClickListener(DispatcherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// freightTab is not checked for null; the listener is only set while tab 1 is showing.
		activity.freightTab.getListView().smoothScrollToPosition(0);
	}
}
