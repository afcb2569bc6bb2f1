/*
 * Marks a tapped driver row as selected in the nearby-driver list: it clears any preselected
 * driver id, takes the Integer row position from the view's tag, looks up that driver in the
 * adapter and redraws the list.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.view.View;

import com.ralrotix.kongchepei.model.JFTeamMemberDriver;

class DriverItemClickListener implements View.OnClickListener {
	final DispatcherNearbyDriverListActivity activity;

	DriverItemClickListener(DispatcherNearbyDriverListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.preselectedDriverId = null;
		activity.selectedIndex = (Integer) v.getTag();
		activity.selectedDriver = (JFTeamMemberDriver) activity.adapter
				.getItem(activity.selectedIndex);
		activity.adapter.notifyDataSetChanged();
	}
}
