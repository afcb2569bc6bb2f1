/*
 * Handles each fetch of the current payment transaction during polling. A successful payment is
 * recorded: the amount is written, polling stops, the user gets credit, and for request codes 6
 * and 7 a balance sheet is saved before returning with the order. An unfinished payment keeps
 * polling, and a failed or empty query ends the screen as canceled.
 */
package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.text.TextUtils;

import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFBalanceSheet;
import com.ralrotix.kongchepei.model.JFPaymentTransaction;
import com.ralrotix.kongchepei.model.JFPaymentTransaction.PayStatus;
import com.ralrotix.kongchepei.model.JFUser;

import java.util.List;

class PaymentFetchCallback implements JFQueryResultListener {
    final PayCenterActivity activity;
    
    PaymentFetchCallback(PayCenterActivity act) {
        activity = act;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onQueryFailed(JFException e) {
        activity.cancelPayTask();
        activity.cancelDialog();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onQueryResult(List results) {
        if ((results != null) && (results.size() > 0)) {
            // Only the first result is used; it replaces the activity's transaction.
            JFPaymentTransaction t = (JFPaymentTransaction) results.get(0);
            activity.paymentTransaction = t;
            if (activity.paymentTransaction.getPayStatus() == PayStatus.Suc) {
                // The paid amount is total minus credit; for example, 120 − 20 is stored as 100.0.
                activity.paymentTransaction.setAmount((double) (activity.totalPrice - activity.remainingCredit));
                activity.paymentTransaction.saveInBackground(null);
                activity.cancelPayTask();
                JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
                if (user != null) {
                    // Code 6 adds a fixed 500 of review credit by guarantee card; every other code
                    // adds the paid amount as credit through FreightHolder.
                    if (activity.payReqCode != 6) {
                        FreightHolder.increaseCredit(user, Double.valueOf(activity.totalPrice - activity.remainingCredit));
                        user.saveInBackground(null);
                    } else {
                        user.increaseReviewCreditByGauaranteeCard(500);
                        user.saveInBackground(null);
                    }
                }
                PayBalanceCallback bc = new PayBalanceCallback(this);
                // Only codes 6 and 7 write a balance sheet. It carries the user id, the payment
                // id, the amount, the card if there is one, and the activity's objectId as waybill
                // id. PayBalanceCallback returns with the order when the save ends.
                if ((activity.payReqCode == 6) || (activity.payReqCode == 7)) {
                    activity.balanceSheet = (JFBalanceSheet) JFObjectFactory.getInstance().createScratchObject(JFBalanceSheet.class);
                    if ((activity.balanceSheet != null) && (user != null)) {
                        JFUser u = JFUserFactory.getInstance().getCurrentLoginUser();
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
                        activity.balanceSheet.saveInBackground(bc);
                    } else {
                        activity.cancelDialog();
                        activity.returnWithOrder();
                    }
                } else {
                    activity.cancelDialog();
                    activity.returnWithOrder();
                }
            } else {
                // The payment is not finished yet, so ask for another poll; a false reply ends the
                // screen as canceled.
                boolean res = activity.startPayTask();
                if (!res) {
                    activity.cancelDialog();
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
            }
        } else {
            activity.cancelPayTask();
            activity.cancelDialog();
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
