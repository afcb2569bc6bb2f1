/*
 * Click handler for the class B purchase screen that flips the lost checkbox and clears the damage
 * and fruit boxes, so at most one of the three stays checked.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class LostClickListenerB implements View.OnClickListener {

	final BuyClassBInsuranceActivity activity;
	
	LostClickListenerB(BuyClassBInsuranceActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View arg0) {

		if(activity.lostCheckBox != null) {
			if(activity.lostCheckBox.isChecked())
				activity.lostCheckBox.setChecked(false);
			else
				activity.lostCheckBox.setChecked(true);
		}
		// The other two boxes are cleared whichever way lost flipped; e.g. with fruit checked, a
		// tap checks lost and unchecks fruit.
		if(activity.damageCheckBox != null) {
			if(activity.damageCheckBox.isChecked())
				activity.damageCheckBox.setChecked(false);
		}
		if(activity.fruitCheckBox != null) {
			if(activity.fruitCheckBox.isChecked())
				activity.fruitCheckBox.setChecked(false);
		}
		
	}

}
