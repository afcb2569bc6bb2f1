/*
 * Positive button of the insurance prompt shown by InsurancePurchaseRunnable.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.view.View;

import com.ralrotix.kongchepei.widget.ConfirmDialog;

/**
 * Passes the issuing callback's waybill key on to startInsurancePurchase.
 */
class InsurancePurchaseConfirmListener implements View.OnClickListener {
    
    InsurancePurchaseRunnable parent;
    ConfirmDialog dialog;

    
    InsurancePurchaseConfirmListener(InsurancePurchaseRunnable parent, ConfirmDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        // Unlike the cancel path, the waybill stays stored and the activity stays open.
        // startInsurancePurchase receives the same key that a decline would have used to remove
        // it.
        dialog.cancel();
        parent.activity.startInsurancePurchase(parent.parent.waybillKey);
    }
}
