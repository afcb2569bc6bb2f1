/*
 * Receives the original waybill query. The first result is stored as the activity's
 * originalWayBill and a view refresh is posted to the main handler.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFWayBill;

import java.util.List;

class WayBillFetchListener implements JFQueryResultListener {
    final WayBillDetailActivity activity;

    WayBillFetchListener(WayBillDetailActivity a) {
        activity = a;
    }

    public void onQueryFailed(JFException exception) {
    }

    /**
     * Empty results and failures leave originalWayBill untouched and post no refresh.
     */
    public void onQueryResult(List list) {
        if (list != null && list.size() > 0)
        {
            activity.originalWayBill = (JFWayBill)list.get(0);
            // The refresh is posted rather than called directly, so the view work runs on the main
            // handler's thread.
            activity.mMainHandler.post(new RefreshRunnable2(this));
        }
    }
}
