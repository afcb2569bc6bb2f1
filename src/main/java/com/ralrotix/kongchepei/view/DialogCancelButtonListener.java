/*
 * Click handler for the first button of the purchase confirm dialog; it only calls cancel on that
 * dialog.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

import com.ralrotix.kongchepei.widget.ConfirmDialog;

class DialogCancelButtonListener implements View.OnClickListener {

	final ShowPurchaseDialogRunnable runnable;
	final ConfirmDialog dialog;
	
	DialogCancelButtonListener(ShowPurchaseDialogRunnable sdr, ConfirmDialog dialog) {
		this.runnable = sdr;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		dialog.cancel();
	}

}
