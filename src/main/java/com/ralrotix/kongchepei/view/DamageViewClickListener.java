/*
 * Lets a click on the surrounding view toggle the activity's damage check box; nothing happens
 * while that box is null.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class DamageViewClickListener implements View.OnClickListener {

	final BuyInsuranceActivity activity;

	DamageViewClickListener(BuyInsuranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.damageCheckBox != null) {
			if (activity.damageCheckBox.isChecked())
				activity.damageCheckBox.setChecked(false);
			else
				activity.damageCheckBox.setChecked(true);
		}
	}

}
