/*
 * Lets a click on the surrounding view toggle the activity's lost check box; nothing happens while
 * that box is null.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class LostViewClickListener implements View.OnClickListener {

	final BuyInsuranceActivity activity;

	LostViewClickListener(BuyInsuranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.lostCheckBox != null) {
			if (activity.lostCheckBox.isChecked())
				activity.lostCheckBox.setChecked(false);
			else
				activity.lostCheckBox.setChecked(true);
		}

	}

}
