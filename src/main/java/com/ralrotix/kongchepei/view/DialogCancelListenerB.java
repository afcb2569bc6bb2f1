/*
 * Cancel handler for a class B purchase dialog: cancelling reports RESULT_OK through
 * finishWithResult and then finishes the activity.
 */
package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.content.DialogInterface;

class DialogCancelListenerB implements DialogInterface.OnCancelListener {

	final BuyClassBInsuranceActivity activity;
	
	DialogCancelListenerB(BuyClassBInsuranceActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finishWithResult(Activity.RESULT_OK);
		activity.finish();
	}

}
