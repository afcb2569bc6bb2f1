/*
 * Starts the Alipay payment once the pending transaction has been saved. On an error it only
 * clears the paying flag and the dialog, leaving the user on the screen.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;

class PendingPaymentSaveCallback implements JFCallback {

    final PayCenterActivity activity;
    
    PendingPaymentSaveCallback(PayCenterActivity act) {
        activity = act;
    }

    @Override
    public void onServerError(JFIOException e) {
        activity.paying = false;
        activity.cancelDialog();
    }

    @Override
    public void onSuccess() {
        activity.paying = false;
        activity.cancelDialog();
        // The saved payment id becomes both the order id and the current payment id.
        activity.payOrderId = activity.paymentTransaction.getPaymentId();
        activity.curPaymentId = activity.payOrderId;
        boolean useBalance = true;
        // Request code 6 pays without using the balance; every other code uses it.
        if (activity.payReqCode == 6) {
            useBalance = false;
        } else {
            if (activity.payReqCode == 7) {
                useBalance = true;
            } else {
                useBalance = true;
            }
        }
        // Posted so that AliPayStarter runs on the main handler's thread.
        activity.mMainHandler.post(new AliPayStarter(this, useBalance));
    }

    @Override
    public void onUserError(JFUserException e) {
        activity.paying = false;
        activity.cancelDialog();
    }
}
