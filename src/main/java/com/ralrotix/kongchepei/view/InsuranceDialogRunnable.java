/*
 * Builds and shows the insurance prompt on the main handler when the intent asks for it. The
 * positive button only closes the prompt, leaving the purchase screen open. The negative button
 * closes the prompt and exits the activity as cancelled.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

class InsuranceDialogRunnable implements Runnable {
    final WayBillInsuranceActivity activity;

    InsuranceDialogRunnable(WayBillInsuranceActivity waybillinsuranceactivity) {
        activity = waybillinsuranceactivity;
    }

    @Override
    public void run() {
        ConfirmDialog dlg = new ConfirmDialog(activity, StringResources.buy_insurance_text, StringResources.back, 0, false);
        dlg.setTitle(StringResources.awb_confirmed_insurance_title);
        dlg.showTitleBar();
        dlg.setMessageResource(StringResources.awb_confirmed_insurance_message);
        // Both listeners get this runnable so that they can reach the activity through its
        // activity field.
        dlg.setPositiveClickListener(new DialogCancelClickListener(this, dlg));
        dlg.setNegativeClickListener(new DialogCancelExitClickListener(this, dlg));
        dlg.show();
    }
}
