/*
 * Button handler for a confirm dialog on the insurance purchase screen that closes the dialog and
 * then finishes the activity, leaving the screen.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

import com.ralrotix.kongchepei.widget.ConfirmDialog;

class ConfirmDialogListener implements View.OnClickListener {

	final BuyInsuranceActivity activity;
	final ConfirmDialog dialog;
	
	ConfirmDialogListener(BuyInsuranceActivity act, ConfirmDialog dialog) {
		this.activity = act;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		dialog.cancel();
		activity.finish();
	}

}
