/*
 * Handles the waybill save made when a guaranty card was attached but no insurance was bought.
 * Every outcome sends the waybill invite message, so a failed save still notifies; only success
 * charges the user.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFUser;

class DeductBaseFeeCallback implements JFCallback {

    final IssueWaybillToDriver issuer;
    final JFUser user;

    DeductBaseFeeCallback(IssueWaybillToDriver issuer, JFUser user) {
        this.issuer = issuer;
        this.user = user;
    }

    @Override
    public void onServerError(JFIOException e) {
        this.issuer.sendWayBillMessage();
    }

    @Override
    public void onSuccess() {
        // Negating the flat freightDamageRate makes increaseCredit a deduction, and the user is
        // saved so the new credit persists.
        FreightHolder.increaseCredit(this.user, Double.valueOf(-(double) PayItem.freightDamageRate));
        this.user.saveInBackground(null);
        this.issuer.sendWayBillMessage();
    }

    @Override
    public void onUserError(JFUserException e) {
        this.issuer.sendWayBillMessage();
    }
}
