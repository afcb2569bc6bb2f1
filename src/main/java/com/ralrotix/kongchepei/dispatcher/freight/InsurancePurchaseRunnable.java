/*
 * Posted to the activity's main handler by IssueWaybillToDriverCallback after a successful issue.
 * It ends the busy state and asks whether to buy insurance. Both listeners reach the waybill key
 * through this runnable's parent field: confirm hands the key to startInsurancePurchase, while
 * cancel removes the waybill and finishes the activity.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

class InsurancePurchaseRunnable implements Runnable {
    
    IssueWaybillToDriverCallback parent;
    DispatcherCreateWaybillToDriverActivity activity;
    
    InsurancePurchaseRunnable(IssueWaybillToDriverCallback parent, DispatcherCreateWaybillToDriverActivity activity) {
        this.parent = parent;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.cancelDialog();
        // issuing goes back to false here, as it does in the callback's two error paths, so every
        // reply clears it.
        activity.issuing = false;
        AppLogger.debugWithTag("Purchasing insurance going", "dispatcher-issue-waybill-to-driver");
        ConfirmDialog waybillPersistedDialog = new ConfirmDialog(activity, R.string.dispathcer_buy_insurance_confirmation_ok, R.string.dispathcer_buy_insurance_confirmation_cancel, 0, false);
        waybillPersistedDialog.setTitle(R.string.dispathcer_buy_insurance_confirmation_title);
        waybillPersistedDialog.setMessage(R.string.dispathcer_buy_insurance_confirmation_msg);
        waybillPersistedDialog.setPositiveListener(new InsurancePurchaseConfirmListener(this, waybillPersistedDialog));
        waybillPersistedDialog.setNegativeListener(new InsurancePurchaseCancelListener(this, waybillPersistedDialog));
        // Both listeners are attached before show(), so the buttons act from the moment the dialog
        // appears.
        waybillPersistedDialog.show();
    }
}
