/*
 * Toggles the fragment between urgent-freight and route mode, updates the top-bar title and button
 * icon to match, and reloads the list so queries and rows use the new mode.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.view.View;

import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.view.BaseActivity;

class UrgentToggleClickListener implements View.OnClickListener {
	final DispatcherFreightFragment fragment;

	UrgentToggleClickListener(DispatcherFreightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		BaseActivity act = (BaseActivity) fragment.getActivity();

		if (fragment.urgentMode) {
			fragment.urgentMode = false;
		} else {
			fragment.urgentMode = true;
		}

		// Same title and icon mapping as setupTopBar; changing one means changing both.
		if (fragment.urgentMode) {
			act.setTopTitle(R.string.label_freight_title);
			act.returnButton
					.setImageResource(R.drawable.dispatcher_bt_search_urgent_freight);
		} else {
			act.setTopTitle(R.string.label_route_title);
			act.returnButton.setImageResource(R.drawable.bt_search_freight);
		}

		fragment.reloadList();
	}
}
