/*
 * Click handler for the insurance purchase screen that flips the duty checkbox, so a tap on the
 * view it is attached to acts like a tap on the box.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class CarrierDutyViewClickListener implements View.OnClickListener {

	final BuyInsuranceActivity activity;
	
	CarrierDutyViewClickListener(BuyInsuranceActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View arg0) {
		// Nothing happens when the layout has no duty box; setChecked runs the box's change
		// listener whenever the state flips.
		if(activity.dutyCheckBox != null) {
			if(activity.dutyCheckBox.isChecked())
				activity.dutyCheckBox.setChecked(false);
			else
				activity.dutyCheckBox.setChecked(true);
		}
	}

}
