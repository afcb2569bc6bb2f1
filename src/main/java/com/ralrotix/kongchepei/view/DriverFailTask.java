/*
 * Posted to the map activity's main handler when a driver query fails. It closes the progress
 * dialog and shows a short refresh-failed toast.
 */
package com.ralrotix.kongchepei.view;

import android.widget.Toast;

class DriverFailTask implements Runnable {
    final DriverQueryListener listener;

    DriverFailTask(DriverQueryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.cancelProgressDialog();
        Toast.makeText(listener.activity, listener.activity.getString(com.ralrotix.kongchepei.StringResources.pull_to_refresh_refreshing_fail_label), Toast.LENGTH_SHORT).show();
    }
}
