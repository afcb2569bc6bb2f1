/*
 * Links a balance sheet to a waybill once WayBillReplyTask has looked the sheet up by id. The
 * first query result gets the waybill's object id and is saved in the background with no callback.
 * A failed query or an empty result links nothing.
 */
package com.ralrotix.kongchepei.common;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFBalanceSheet;

import java.util.List;

class BalanceSheetLinkListener implements JFQueryResultListener {
    final WayBillReplyTask task;

    BalanceSheetLinkListener(WayBillReplyTask task) {
        this.task = task;
    }

    @Override
    public void onQueryFailed(JFException exception) {

    }

    @Override
    public void onQueryResult(List results) {
        if (results != null && results.size() > 0) {
            JFBalanceSheet sheet = (JFBalanceSheet) results.get(0);
            sheet.setWayBillId(task.wayBill.getObjectId());

            sheet.saveInBackground(null);
        }
    }
}
