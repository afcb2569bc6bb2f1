/*
 * Enables the signup activity's register button while the agreement box is checked and disables it
 * when unchecked, so the button always follows the checkbox state.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DispatcherSignupActivity activity;

	AgreementCheckListener(DispatcherSignupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			this.activity.registerButton.setEnabled(true);
		} else {
			this.activity.registerButton.setEnabled(false);
		}
	}
}
