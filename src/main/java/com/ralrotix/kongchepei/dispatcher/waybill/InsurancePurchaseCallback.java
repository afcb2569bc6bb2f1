/*
 * Continues issuing after the insurance purchase. On success it records each transaction's id and
 * insure type on the waybill, sums their amounts into the issuer's insuranceFee, and saves the
 * waybill with SaveWaybillWithInsuranceCallback, which sends the message and charges that sum. On
 * either error nothing is charged and only the invite message is sent.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFUser;

import java.util.List;

class InsurancePurchaseCallback implements JFCallback {

    final IssueWaybillToDriver issuer;
    final List transactions;
    final JFUser user;

    InsurancePurchaseCallback(IssueWaybillToDriver issuer, List transactions, JFUser user) {
        this.issuer = issuer;
        this.transactions = transactions;
        this.user = user;
    }

    @Override
    public void onServerError(JFIOException e) {
        this.issuer.sendWayBillMessage();
    }

    @Override
    public void onSuccess() {
        for (Object t : this.transactions) {
            JFInsuranceTransaction transaction = (JFInsuranceTransaction) t;
            AppLogger.debugWithTag("Buy insurance {" + transaction + "} {" + this.issuer.wayBill + "}", this.issuer.logTag);
            this.issuer.wayBill.addCreatorInsurance(transaction.getObjectId());
            this.issuer.wayBill.addCreatorInsuranceType(transaction.getInsureType());
            // Example: amounts 30 and 20 bring insuranceFee from 0 to 50.
            this.issuer.insuranceFee += transaction.getAmount();
        }

        // The card's flat fee joins the same total, so one deduction covers both the insurance and
        // the card.
        if (this.issuer.guarantyCardAdded) {
            this.issuer.insuranceFee += (double) PayItem.freightDamageRate;
        }

        this.issuer.wayBill.saveInBackground(new SaveWaybillWithInsuranceCallback(this));
    }

    @Override
    public void onUserError(JFUserException e) {
        this.issuer.sendWayBillMessage();
    }
}
