/*
 * Forwards a tap to the activity's pulldownButtonEvent together with its pull-down menu, so one
 * listener serves any BaseActivity.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class PullDownClickListener implements View.OnClickListener {
    final BaseActivity activity;
    PullDownClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pulldownButtonEvent(view, activity.getPullDownMenu());
    }
}
