/*
 * When the dialog is canceled, finishes the purchase activity with RESULT_OK rather than
 * RESULT_CANCELED.
 */
package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.content.DialogInterface;

class PayCancelDialogListener implements DialogInterface.OnCancelListener {

	final BuyInsuranceActivity activity;

	PayCancelDialogListener(BuyInsuranceActivity buyInsuranceActivity) {
		this.activity = buyInsuranceActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.setActivityResultCode(Activity.RESULT_OK);
		activity.finish();
	}

}
