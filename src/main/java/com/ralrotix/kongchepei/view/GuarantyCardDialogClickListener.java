/*
 * Confirm-button listener for the buy-guaranty-card dialog. It closes the dialog and starts
 * GuarateeAgreementActivity for a result from the waybill detail activity.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

/*package*/ class GuarantyCardDialogClickListener implements View.OnClickListener {
	final WayBillDetailGuarantyCheckListener outer;
	final ConfirmDialog dialog;
	/*package*/ GuarantyCardDialogClickListener(WayBillDetailGuarantyCheckListener outer, ConfirmDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(outer.activity, GuarateeAgreementActivity.class);
		JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
		// payReqCode is true only when a user is logged in and already has a guaranty card. A
		// missing user or a missing card both give false.
		if (user != null) {
			if (user.getGuarantyCard() != null) {
				intent.putExtra("payReqCode", true);
			}else{
				intent.putExtra("payReqCode", false);
			}			
		}else{
			intent.putExtra("payReqCode", false);
		}
		// The detail activity receives request code 3 in its result handling for this launch.
		outer.activity.startActivityForResult(intent, 3);
	}	
}
