/*
 * Completion callback for saving a waybill review. On success it drops the waybill from the push
 * service's waybill cache and applies the first review to the bill. When closeAfter is false, it
 * also fetches the reviewed users so ReviewPointsListener can add points, then finishes the
 * activity. Errors finish the activity only when closeAfter is false.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFReview;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import java.util.List;

class WayBillSaveCallback implements JFCallback {
    final WayBillDetailActivity activity;
    final boolean closeAfter;
    final JFReview review;
    final List reviews;
    final JFWayBill bill;
    final List userIds;

    /**
     * The list arguments bind in a non-obvious order: the first list becomes userIds, and the
     * second list becomes reviews.
     */
    WayBillSaveCallback(WayBillDetailActivity a, boolean flag, List list, JFReview jfreview, List list1, JFWayBill jfwaybill) {
        activity = a;
        closeAfter = flag;
        userIds = list;
        review = jfreview;
        reviews = list1;
        bill = jfwaybill;
    }

    public void onServerError(JFIOException exception) {
        if (!closeAfter)
            activity.finish();
    }

    public void onSuccess() {
        // The cache entry is removed using the activity's current waybill id, not bill's.
        PushServiceManager.getInstance().getWayBillCache().deleteWayBill(activity.wayBill.getObjectId());
        if (!closeAfter)
        {
            // The user ids are copied into an array because fetchObject takes a String array.
            // Points are only awarded when closeAfter is false.
            String arrayofString[] = new String[userIds.size()];
            userIds.toArray(arrayofString);
            JFObjectFactory.getInstance().fetchObject(com.ralrotix.kongchepei.model.JFUser.class, arrayofString, new ReviewPointsListener(this));
        }
        // The reviews list must hold at least one element; only its first review is applied.
        JFReview review1 = (JFReview)reviews.get(0);
        activity.applyReview(bill, review1);
        if (!closeAfter)
            ;
        if (!closeAfter)
            activity.finish();
    }

    public void onUserError(JFUserException exception) {
        if (!closeAfter)
            activity.finish();
    }
}
