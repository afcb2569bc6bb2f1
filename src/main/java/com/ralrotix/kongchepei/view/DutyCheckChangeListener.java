/*
 * When the duty insurance box becomes checked, opens a carrier info dialog filled with the
 * activity's duty insurance name, its id and the road permit id. Unchecking the box opens nothing.
 */
package com.ralrotix.kongchepei.view;

import android.widget.CompoundButton;

import com.ralrotix.kongchepei.widget.CarrierInfoDialog;

class DutyCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final BuyInsuranceActivity activity;

	DutyCheckChangeListener(BuyInsuranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			CarrierInfoDialog dialog = new CarrierInfoDialog(activity, activity, activity.dutyInsuranceName,
					activity.dutyInsuranceId, activity.roadPermitId);
			dialog.show();
		}
	}

}
