/*
 * Joins the insurance purchase and the waybill reply for WayBillReplyTask. Errors go to the task,
 * which shows a toast. On success, each purchased transaction's id and insure type are added to
 * the waybill, and then the reply is sent with the task as its callback. The task has already set
 * its state to notify, so its next onSuccess runs the notify step.
 */
package com.ralrotix.kongchepei.common;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;

import java.util.List;

class InsurancePurchaseCallback implements JFCallback {
    final WayBillReplyTask task;

    InsurancePurchaseCallback(WayBillReplyTask task) {
        this.task = task;
    }

    @Override
    public void onServerError(JFIOException exception) {
        task.onServerError(exception);
    }

    @Override
    public void onUserError(JFUserException exception) {
        task.onUserError(exception);
    }

    @Override
    public void onSuccess() {
        //collect insurance ids
        for (JFInsuranceTransaction trans : (List<JFInsuranceTransaction>) task.insuranceTransactions) {
            task.wayBill.addRecipientInsurance(trans.getObjectId());
            task.wayBill.addRecipientInsuranceType(trans.getInsureType());
        }

        task.user.replyWayBill(task.wayBill, task.confirmationState, task);
    }
}
