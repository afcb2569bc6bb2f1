/*
 * Runs after a waybill save. It receives the fetched reviewed users, adds the review's credit
 * points to each user's waybill review total, and saves them all in the background. An empty
 * result, or a Dissatisfied review, changes nothing, and query failures are ignored.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFReview;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.parse.JFObjectProxy;

import java.util.Iterator;
import java.util.List;

class ReviewPointsListener implements JFQueryResultListener {
    final WayBillSaveCallback parent;

    ReviewPointsListener(WayBillSaveCallback waybillsavecallback) {
        parent = waybillsavecallback;
    }

    public void onQueryFailed(JFException exception) {
    }

    public void onQueryResult(List list) {
        if (list != null && list.size() > 0 && parent.review.getCreditType() != JFReview.CreditType.Dissatisfied) {
            JFUser juser;
            // The loop's update clause does the work: each item is cast to JFUser and then
            // increased by the points of parent.review's credit type.
            for (Iterator iterator = list.iterator(); iterator.hasNext(); juser.increaseReviewByWayBill(parent.review.getCreditType().getPoints()))
                juser = (JFUser)iterator.next();

            JFObjectProxy.saveAllInBackground(list, null);
        }
    }
}
