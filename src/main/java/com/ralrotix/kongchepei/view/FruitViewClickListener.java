/*
 * Lets a click on the surrounding view toggle the activity's fruit check box; nothing happens
 * while that box is null.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class FruitViewClickListener implements View.OnClickListener {

	final BuyInsuranceActivity activity;

	FruitViewClickListener(BuyInsuranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.fruitCheckBox != null) {
			if (activity.fruitCheckBox.isChecked())
				activity.fruitCheckBox.setChecked(false);
			else
				activity.fruitCheckBox.setChecked(true);
		}
	}

}
