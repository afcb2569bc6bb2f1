/*
 * Continues after the payment transaction is saved. On success with request code 6 or 7, it builds
 * a balance sheet from the current user and the transaction and saves it. Every other path closes
 * the dialog and returns with the order.
 */
package com.ralrotix.kongchepei.view;

import android.text.TextUtils;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFBalanceSheet;
import com.ralrotix.kongchepei.model.JFUser;

class PaymentSaveCallback implements JFCallback {
    final PayCenterActivity activity;
    
    PaymentSaveCallback(PayCenterActivity act) {
        activity = act;
    }

    @Override
    public void onServerError(JFIOException e) {
        activity.cancelDialog();
        activity.returnWithOrder();
    }

    @Override
    public void onSuccess() {
        // Created up front but used only in the code 6 and 7 branch.
        PayBalanceSheetRetryCallback bc = new PayBalanceSheetRetryCallback(this);
        if ((activity.payReqCode == 6) || (activity.payReqCode == 7)) {
            activity.balanceSheet = (JFBalanceSheet) JFObjectFactory.getInstance().createScratchObject(JFBalanceSheet.class);
            if (activity.balanceSheet != null) {
                JFUser u = JFUserFactory.getInstance().getCurrentLoginUser();
                // The sheet takes the user id, the transaction's payment id and amount, the
                // guaranty card when it is non-empty, and the activity's objectId as waybill id.
                activity.balanceSheet.setUserId(u.getObjectId());
                activity.balanceSheet.setPaymentId(activity.paymentTransaction.getPaymentId());
                activity.balanceSheet.setAmount(activity.paymentTransaction.getAmount());
                String card = u.getGuarantyCard();
                if (!TextUtils.isEmpty(card)) {
                    activity.balanceSheet.setGuarantyCardId(card);
                }
                if (activity.payReqCode == 6) {
                } else if (activity.payReqCode == 7) {
                    
                }
                activity.balanceSheet.setWayBillId(activity.objectId);
                // PayBalanceSheetRetryCallback returns with the order once this save ends,
                // whatever its outcome.
                activity.balanceSheet.saveInBackground(bc);
            } else {
                activity.cancelDialog();
                activity.returnWithOrder();
            }
        } else {
            activity.cancelDialog();
            activity.returnWithOrder();
        }
    }

    @Override
    public void onUserError(JFUserException e) {
        activity.cancelDialog();
        activity.returnWithOrder();
    }
}
