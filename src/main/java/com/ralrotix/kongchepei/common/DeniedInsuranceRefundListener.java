/*
 * Last step of the creator-insurance chain. When the reply denied the waybill, it adds the amount
 * of each fetched insurance transaction back to the creator's credit. It adds
 * PayItem.freightDamageRate more when the waybill holds a creator guaranty card, then saves the
 * creator. For any other confirmation state, or an empty result, the credit is left unchanged.
 */
package com.ralrotix.kongchepei.common;

import android.text.TextUtils;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFWayBill;

import java.util.List;

class DeniedInsuranceRefundListener implements JFQueryResultListener {
    final CreatorInsuranceFetcher parent;
    final JFUser user;

    DeniedInsuranceRefundListener(CreatorInsuranceFetcher parent, JFUser user) {
        this.parent = parent;
        this.user = user;
    }

    @Override
    public void onQueryFailed(JFException exception) {
    }

    @Override
    public void onQueryResult(List results) {
        if (results != null && results.size() > 0 &&
                parent.owner.confirmationState == JFWayBill.ConfirmationState.Denied) {
            for (Object ins : results) {
                JFInsuranceTransaction transaction = (JFInsuranceTransaction) ins;
                FreightHolder.increaseCredit(user, transaction.getAmount());
            }

            List editPrivileges = parent.owner.wayBill.getCreatorGuarantyCard();
            // The card counts only when the list exists and its first entry is a non-empty string;
            // the cast requires that entry to be a CharSequence.
            if (editPrivileges != null && !editPrivileges.isEmpty() && !TextUtils.isEmpty((CharSequence) editPrivileges.get(0))) {
                // refund the guaranty card as well
                FreightHolder.increaseCredit(user, Double.valueOf(PayItem.freightDamageRate));
            }

            user.saveInBackground(null);
        }
    }
}
