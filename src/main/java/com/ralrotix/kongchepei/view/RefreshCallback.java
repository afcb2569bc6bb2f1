/*
 * After a refresh succeeds, it saves or fetches the original waybill and then submits reviews for
 * the current waybill. The activity is finished only when submitReviews returns false.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;

class RefreshCallback implements JFCallback {
    final WayBillDetailActivity activity;

    RefreshCallback(WayBillDetailActivity a) {
        activity = a;
    }

    /**
     * Errors are ignored, so the activity stays as it is with no feedback.
     */
    public void onServerError(JFIOException exception) {
    }

    public void onSuccess() {
    	activity.saveOrFetchOriginal(activity.wayBill);
        if (!activity.submitReviews(activity.wayBill, false))
            activity.finish();
    }

    public void onUserError(JFUserException exception) {
    }
}
