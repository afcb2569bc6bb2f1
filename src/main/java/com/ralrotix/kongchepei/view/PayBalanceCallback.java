/*
 * Last step after a confirmed payment's balance sheet is saved. Any of the three outcomes closes
 * the dialog and returns with the order, so a failed save does not stop the flow.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;

class PayBalanceCallback implements JFCallback {
    /**
     * Reaches the activity through the PaymentFetchCallback that created it.
     */
    final PaymentFetchCallback parent;

    PayBalanceCallback(PaymentFetchCallback p) {
        parent = p;
    }

    @Override
    public void onServerError(JFIOException e) {
        parent.activity.cancelDialog();
        parent.activity.returnWithOrder();
    }

    @Override
    public void onSuccess() {
        parent.activity.cancelDialog();
        parent.activity.returnWithOrder();
    }

    @Override
    public void onUserError(JFUserException e) {
        parent.activity.cancelDialog();
        parent.activity.returnWithOrder();
    }
}
