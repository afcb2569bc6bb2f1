/*
 * Click handler for the class A purchase screen that flips the lost checkbox, so a tap on the view
 * it is attached to acts like a tap on the box.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class LostClickListener implements View.OnClickListener {

	final BuyClassAInsuranceActivity activity;
	
	LostClickListener(BuyClassAInsuranceActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View arg0) {
		// Nothing happens when the layout has no lost box; setChecked runs the box's change
		// listener whenever the state flips.
		if(activity.lostCheckBox != null) {
			if(activity.lostCheckBox.isChecked())
				activity.lostCheckBox.setChecked(false);
			else
				activity.lostCheckBox.setChecked(true);
		}
		
	}

}
