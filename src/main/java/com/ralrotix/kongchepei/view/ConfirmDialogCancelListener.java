/*
 * Cancel handler for a confirm dialog on the insurance purchase screen: cancelling it also closes
 * the whole activity, so the user cannot stay on the screen without answering.
 */
package com.ralrotix.kongchepei.view;

import android.content.DialogInterface;

import com.ralrotix.kongchepei.widget.ConfirmDialog;

class ConfirmDialogCancelListener implements DialogInterface.OnCancelListener {

	final BuyInsuranceActivity activity;
	/**
	 * Dialog kept from construction; onCancel cancels this one rather than the interface it is
	 * handed.
	 */
	final ConfirmDialog dialog;
	
	ConfirmDialogCancelListener(BuyInsuranceActivity act, ConfirmDialog dialog) {
		this.activity = act;
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		this.dialog.cancel();
		activity.finish();
	}

}
