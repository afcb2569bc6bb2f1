/*
 * Click handler for the class A purchase screen that flips the fruit checkbox, so a tap on the
 * view it is attached to acts like a tap on the box.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class FruitClickListener implements View.OnClickListener {

	final BuyClassAInsuranceActivity activity;
	
	FruitClickListener(BuyClassAInsuranceActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View arg0) {
		// Nothing happens when the layout has no fruit box; setChecked runs the box's change
		// listener whenever the state flips.
		if(activity.fruitCheckBox != null) {
			if(activity.fruitCheckBox.isChecked())
				activity.fruitCheckBox.setChecked(false);
			else
				activity.fruitCheckBox.setChecked(true);
		}
		
	}

}
