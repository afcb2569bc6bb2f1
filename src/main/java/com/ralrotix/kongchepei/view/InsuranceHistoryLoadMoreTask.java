/*
 * Fetches the next page of the logged-in user's insurance history. It reuses the activity's
 * current filter with its skip advanced and sends results to the given listener.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.filter.JFInsuranceFilter;

class InsuranceHistoryLoadMoreTask implements Runnable {
    final JFQueryResultListener listener;
    final InsuranceHistoryListActivity activity;

    InsuranceHistoryLoadMoreTask(InsuranceHistoryListActivity activity, JFQueryResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();

        // Cached results are kept across this page fetch, unlike the first-page query, which sets
        // this to true.
        activity.insuranceFilter.setClearCachedResult(false);
        user.queryInsuranceTransactions((JFInsuranceFilter) activity.insuranceFilter.increaseSkip(), listener);
    }
}
