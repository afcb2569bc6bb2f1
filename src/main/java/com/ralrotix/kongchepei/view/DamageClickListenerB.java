/*
 * Click handler for the class B purchase screen that flips the damage checkbox and clears the lost
 * and fruit boxes, so at most one of the three stays checked.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class DamageClickListenerB implements View.OnClickListener {

	final BuyClassBInsuranceActivity activity;
	
	DamageClickListenerB(BuyClassBInsuranceActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View arg0) {
		if(activity.damageCheckBox != null) {
			if(activity.damageCheckBox.isChecked())
				activity.damageCheckBox.setChecked(false);
			else
				activity.damageCheckBox.setChecked(true);
		}
		// The other two boxes are cleared whichever way damage flipped; e.g. with lost checked, a
		// tap checks damage and unchecks lost.
		if(activity.lostCheckBox != null) {
			if(activity.lostCheckBox.isChecked())
				activity.lostCheckBox.setChecked(false);
		}
		if(activity.fruitCheckBox != null) { 
			if(activity.fruitCheckBox.isChecked())
				activity.fruitCheckBox.setChecked(false);
		}
	}

}
