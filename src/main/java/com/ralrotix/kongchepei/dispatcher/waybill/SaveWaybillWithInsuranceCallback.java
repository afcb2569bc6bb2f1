/*
 * Final step of the insurance branch: once the waybill with its insurance entries is saved, it
 * sends the invite, subtracts the issuer's insuranceFee from the user's credit and saves the user.
 * The issuer and user are reached through the InsurancePurchaseCallback that created it.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;

class SaveWaybillWithInsuranceCallback implements JFCallback {

    final InsurancePurchaseCallback insurancePurchaseCallback;

    SaveWaybillWithInsuranceCallback(InsurancePurchaseCallback insurancePurchaseCallback) {
        this.insurancePurchaseCallback = insurancePurchaseCallback;
    }

    /**
     * A failed save still sends the invite but charges nothing.
     */
    @Override
    public void onServerError(JFIOException e) {
        this.insurancePurchaseCallback.issuer.sendWayBillMessage();
    }

    @Override
    public void onSuccess() {
        AppLogger.debugWithTag("Save waybill succ with insurance {" + this.insurancePurchaseCallback.issuer.wayBill + "}", this.insurancePurchaseCallback.issuer.logTag);
        // The invite goes out before the credit change, so it does not depend on the user save.
        this.insurancePurchaseCallback.issuer.sendWayBillMessage();
        AppLogger.debugWithTag("Decrease the insurance fee " + this.insurancePurchaseCallback.issuer.insuranceFee + " {" + this.insurancePurchaseCallback.issuer.wayBill.toString() + "}", this.insurancePurchaseCallback.issuer.logTag);
        // Example: transactions of 30 and 20 plus a guaranty card give 50 + freightDamageRate,
        // which is passed here negated.
        FreightHolder.increaseCredit(this.insurancePurchaseCallback.user, Double.valueOf(-this.insurancePurchaseCallback.issuer.insuranceFee));
        this.insurancePurchaseCallback.user.saveInBackground(null);
    }

    @Override
    public void onUserError(JFUserException e) {
        this.insurancePurchaseCallback.issuer.sendWayBillMessage();
    }
}
