/*
 * Listens to a check box on the waybill detail screen. When it is checked, it opens a
 * DriverInfoDialog showing the loaded driver's real name and ID card number.
 */
package com.ralrotix.kongchepei.view;

import android.widget.CompoundButton;

import com.ralrotix.kongchepei.widget.DriverInfoDialog;

class DriverIdentityCheckListener implements CompoundButton.OnCheckedChangeListener {

	final WayBillDetailActivity activity;
	
	DriverIdentityCheckListener(WayBillDetailActivity a) {
		activity = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Nothing happens on uncheck, or while driverUser is still null because the driver query
		// has not filled it yet.
		if (isChecked && activity.driverUser != null) {
			String realName = activity.driverUser.getRealname();
			String idCard = activity.driverUser.getIdCardId();
			(new DriverInfoDialog(activity, activity, realName, idCard)).show();
		}
		
	}
}
