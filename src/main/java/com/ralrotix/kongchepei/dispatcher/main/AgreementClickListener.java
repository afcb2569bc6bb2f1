/*
 * On click, opens the registration agreement screen. The held signup activity serves as both the
 * intent's context and the activity that starts it.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.view.RegisterAgreementActivity;

class AgreementClickListener implements View.OnClickListener {

	final DispatcherSignupActivity activity;

	AgreementClickListener(DispatcherSignupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity, RegisterAgreementActivity.class);
		this.activity.startActivity(intent);
	}
}
