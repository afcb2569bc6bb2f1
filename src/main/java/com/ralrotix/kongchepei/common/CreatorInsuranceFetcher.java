/*
 * Second step in settling the waybill creator's insurances, started by
 * WayBillReplyTask.refundInsurances after a reply. It takes the creator user from the first query
 * result. It then fetches the creator's insurance transactions by the ids it holds and hands them,
 * together with the creator, to DeniedInsuranceRefundListener. A failed or empty user query stops
 * the chain here.
 */
package com.ralrotix.kongchepei.common;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFUser;

import java.util.List;

class CreatorInsuranceFetcher implements JFQueryResultListener {
    final WayBillReplyTask owner;
    final List insurances;

    CreatorInsuranceFetcher(WayBillReplyTask owner, List insurances) {
        this.owner = owner;
        this.insurances = insurances;
    }

    @Override
    public void onQueryFailed(JFException exception) {
    }

    @Override
    public void onQueryResult(List results) {
        if (results != null && results.size() > 0) {
            JFUser ownerUser = (JFUser) results.get(0);

            if (ownerUser != null) {
                // fetch the creator's insurances
                String[] objectIds = new String[insurances.size()];
                // toArray into a String[] needs every element of insurances to be a String; any
                // other element type throws ArrayStoreException.
                insurances.toArray(objectIds);

                JFObjectFactory.getInstance().fetchObject(JFInsuranceTransaction.class,
                        objectIds,
                        new DeniedInsuranceRefundListener(this, ownerUser));
            }
        }
    }
}
