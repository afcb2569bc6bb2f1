/*
 * Pull-gesture callback that clears the refreshing flag and then starts a reload through the
 * activity's static access$2400 entry.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.widget.RefreshCallback;

class PullRefreshListener implements RefreshCallback {
    final ShakeRefreshListActivity activity;

    PullRefreshListener(ShakeRefreshListActivity shakerefreshlistactivity) {
        activity = shakerefreshlistactivity;
    }

    @Override
    public void onRefresh() {
        activity.refreshing = false;
        ShakeRefreshListActivity.access$2400(activity);
    }
}
