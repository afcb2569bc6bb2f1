/*
 * Shows the confirm dialog about buying insurance. The first button only cancels the dialog and
 * the second gets a CancelInsuranceDialogListener; both listeners are given this runnable and the
 * dialog. Its title and message come from StringResources.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

class ShowPurchaseDialogRunnable implements Runnable {

	final BuyInsuranceActivity activity;
	
	ShowPurchaseDialogRunnable(BuyInsuranceActivity act) {
		this.activity = act;
	}
	
	@Override
	public void run() {
        ConfirmDialog cd = new ConfirmDialog(activity, 
        										StringResources.buy_insurance_text,
        										StringResources.back,
        										0,
        										false);
        cd.setTitle(StringResources.awb_confirmed_insurance_title);
        cd.showMessage();
        cd.setMessage(StringResources.awb_confirmed_insurance_message);
        cd.setFirstButtonListener(new DialogCancelButtonListener(this, cd));
        cd.setSecondButtonListener(new CancelInsuranceDialogListener(this, cd));
        cd.show();
	}

}
