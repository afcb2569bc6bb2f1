/*
 * Prepares the waybill detail screen once the waybill is loaded. It may clear the pending driver
 * flag, adds any pending driver waybill, refreshes the view and saves captured media, in that
 * order.
 */
package com.ralrotix.kongchepei.view;

import android.text.TextUtils;

import com.ralrotix.kongchepei.model.parse.JFWayBillLogisticGroupToDriverProxy;

class ValidateWayBillRunnable implements Runnable {
    final WayBillDetailActivity activity;

    ValidateWayBillRunnable(WayBillDetailActivity a) {
        activity = a;
    }

    public void run() {
        // Only L2D waybills are cast to the group-to-driver proxy. When such a waybill has no
        // original waybill id, pendingDriverAdd is cleared before addPendingDriverWayBill reads
        // it.
        if (activity.wayBill.getWayBillType().toString().equals("L2D")) {
            JFWayBillLogisticGroupToDriverProxy groupToDriver = (JFWayBillLogisticGroupToDriverProxy)activity.wayBill;
            if (TextUtils.isEmpty(groupToDriver.getOrginalWayBillObjectId()))
                activity.pendingDriverAdd = false;
        }
        activity.addPendingDriverWayBill();
        activity.refreshWayBillView();
        activity.saveCapturedMedia();
    }
}
