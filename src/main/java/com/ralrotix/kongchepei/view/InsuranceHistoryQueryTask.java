/*
 * Starts a fresh query of the logged-in user's successful insurance transactions, using the
 * activity's sort order and optional type. The filter is saved on the activity so later page loads
 * can advance it.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.filter.JFInsuranceFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;

class InsuranceHistoryQueryTask implements Runnable {
    final InsuranceHistoryListActivity activity;
    final JFQueryResultListener listener;

    InsuranceHistoryQueryTask(InsuranceHistoryListActivity activity, JFQueryResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
        JFInsuranceFilter filter = new JFInsuranceFilter();
        OrderBy[] orderBy = new OrderBy[] {
                activity.orderBy
        };

        // With no type selected, no type is set on the filter.
        if(activity.insuranceType != null) {
            filter.setType(activity.insuranceType);
        }
        // A skip of 0 plus clearing cached results makes this a first-page load.
        // InsuranceHistoryLoadMoreTask later raises the skip on this same filter.
        filter.setSkip(0);
        filter.setOrderBy(orderBy);
        filter.setClearCachedResult(true);
        filter.setState(JFInsuranceTransaction.InsurState.Suc);

        user.queryInsuranceTransactions(filter, listener);

        activity.insuranceFilter = filter;
    }
}
