/*
 * Click handler for a dialog's cancel button: it closes the dialog, then ends the owner's activity
 * with a canceled result.
 */
package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.view.View;

import com.ralrotix.kongchepei.widget.ConfirmDialog;

class CancelInsuranceDialogListener implements View.OnClickListener {

	final ShowPurchaseDialogRunnable owner;
	final ConfirmDialog dialog;
	CancelInsuranceDialogListener(ShowPurchaseDialogRunnable showPurchaseDialogRunnable, ConfirmDialog cancelDialog) {
		this.owner = showPurchaseDialogRunnable;
		this.dialog = cancelDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		// The result code is set before finish so that the calling screen receives
		// RESULT_CANCELED.
		owner.activity .setActivityResultCode(Activity.RESULT_CANCELED);
		owner.activity .finish();
	}

}
