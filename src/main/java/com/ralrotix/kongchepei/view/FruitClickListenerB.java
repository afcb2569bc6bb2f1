/*
 * Click handler for the class B purchase screen that flips the fruit checkbox and clears the lost
 * and damage boxes, so at most one of the three stays checked.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class FruitClickListenerB implements View.OnClickListener {

	final BuyClassBInsuranceActivity activity;
	
	FruitClickListenerB(BuyClassBInsuranceActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View arg0) {
		if(activity.fruitCheckBox != null) {
			if(activity.fruitCheckBox.isChecked())
				activity.fruitCheckBox.setChecked(false);
			else
				activity.fruitCheckBox.setChecked(true);
			// Runs only inside the fruit check, so without a fruit box the other two are left as
			// they are.
			if(activity.lostCheckBox != null) {
				if(activity.lostCheckBox.isChecked())
					activity.lostCheckBox.setChecked(false);
			}
			if(activity.damageCheckBox != null) {
				if(activity.damageCheckBox.isChecked())
					activity.damageCheckBox.setChecked(false);
			}		
		}
		
	}

}
