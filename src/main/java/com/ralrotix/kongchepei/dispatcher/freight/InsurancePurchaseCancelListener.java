/*
 * Negative button of the insurance prompt built by InsurancePurchaseRunnable. Declining cancels
 * the dialog, drops the issued waybill through the static removeWaybill and finishes the activity.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.view.View;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

class InsurancePurchaseCancelListener implements View.OnClickListener {
    
    InsurancePurchaseRunnable parent;
    ConfirmDialog dialog;
    
    InsurancePurchaseCancelListener(InsurancePurchaseRunnable parent, ConfirmDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.cancel();
        // Remove waybill
        AppLogger.debugWithTag("Remove waybill from hash map with hash key:" + parent.parent.waybillKey, "dispatcher-issue-waybill-to-driver");
        // The key is the waybill's toString value stored by IssueWaybillToDriverCallback, reached
        // through the runnable's parent as parent.parent.waybillKey.
        DispatcherCreateWaybillToDriverActivity.removeWaybill(parent.parent.waybillKey);
        parent.activity.finish();
    }
}
