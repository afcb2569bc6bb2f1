/*
 * Links a fetched balance sheet to the issuer's waybill: it takes the first sheet in the query
 * result, stores the waybill's object id on it and saves the sheet in the background.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFBalanceSheet;

import java.util.List;

class BalanceSheetQueryListener implements JFQueryResultListener {

    final IssueWaybillToDriver issuer;

    BalanceSheetQueryListener(IssueWaybillToDriver issuer) {
        this.issuer = issuer;
    }

    /**
     * A failed fetch, or a null or empty result, leaves the sheet unlinked.
     */
    @Override
    public void onQueryFailed(JFException e) {
    }

    @Override
    public void onQueryResult(List list) {
        if (list != null && list.size() > 0) {
            JFBalanceSheet sheet = (JFBalanceSheet) list.get(0);
            sheet.setWayBillId(this.issuer.wayBill.getObjectId());
            sheet.saveInBackground(null);
        }
    }
}
