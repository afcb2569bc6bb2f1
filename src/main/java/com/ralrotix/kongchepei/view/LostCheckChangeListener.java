/*
 * When the lost insurance box becomes checked, marks LOST_INFO_TYPE as the activity's pending info
 * type and opens a driver info dialog with the lost insurance name and id. Unchecking opens
 * nothing.
 */
package com.ralrotix.kongchepei.view;

import android.widget.CompoundButton;

import com.ralrotix.kongchepei.widget.DriverInfoDialog;

class LostCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final BuyInsuranceActivity activity;

	LostCheckChangeListener(BuyInsuranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.pendingInfoType = BuyInsuranceActivity.LOST_INFO_TYPE;
			String name = activity.lostInsuranceName;
			String id = activity.lostInsuranceId;
			DriverInfoDialog dialog = new DriverInfoDialog(activity, activity, name, id, true, true);
			dialog.show();
		}
	}

}
