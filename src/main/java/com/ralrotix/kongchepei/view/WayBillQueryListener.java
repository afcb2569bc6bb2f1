/*
 * Receives a waybill query result and submits reviews for the first waybill found, passing true as
 * the second flag. An empty list or a failure does nothing.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFWayBill;

import java.util.List;

class WayBillQueryListener implements JFQueryResultListener {
    final WayBillDetailActivity activity;

    WayBillQueryListener(WayBillDetailActivity a) {
        activity = a;
    }

    public void onQueryFailed(JFException exception) {
    }

    public void onQueryResult(List list) {
        if (list != null && list.size() > 0)
        {
            JFWayBill waybill = (JFWayBill)list.get(0);
            activity.submitReviews(waybill, true);
        }
    }
}
