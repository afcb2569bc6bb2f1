/*
 * Runnable that calls the insurance history activity's onQueryResult with null when it runs.
 */
package com.ralrotix.kongchepei.view;

class InsuranceHistoryResultTask implements Runnable {
    final InsuranceHistoryListActivity activity;

    InsuranceHistoryResultTask(InsuranceHistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onQueryResult(null);
    }
}
