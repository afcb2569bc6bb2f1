/*
 * Click handler for the insurance purchase screen that flips the driver checkbox, so a tap on the
 * view it is attached to acts like a tap on the box.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class CarrierViewClickListener implements View.OnClickListener {

	final BuyInsuranceActivity activity;
	
	CarrierViewClickListener(BuyInsuranceActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View arg0) {
		// Nothing happens when the layout has no driver box; setChecked runs the box's change
		// listener whenever the state flips.
		if(activity.driverCheckBox != null) {
			if(activity.driverCheckBox.isChecked())
				activity.driverCheckBox.setChecked(false);
			else
				activity.driverCheckBox.setChecked(true);
		}
	}

}
