/*
 * Click handler for the class A purchase screen that flips the damage checkbox, so a tap on the
 * view it is attached to acts like a tap on the box.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class DamageClickListener implements View.OnClickListener {

	final BuyClassAInsuranceActivity activity;
	
	DamageClickListener(BuyClassAInsuranceActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View arg0) {
		// Nothing happens when the layout has no damage box; setChecked runs the box's change
		// listener whenever the state flips.
		if(activity.damageCheckBox != null) {
			if(activity.damageCheckBox.isChecked())
				activity.damageCheckBox.setChecked(false);
			else
				activity.damageCheckBox.setChecked(true);
		}
		
	}

}
