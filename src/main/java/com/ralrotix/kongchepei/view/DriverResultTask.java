/*
 * Applies a driver query result on the main thread: it closes the progress dialog, stores the list
 * as the activity's drivers and redraws the overlays.
 */
package com.ralrotix.kongchepei.view;

import android.widget.Toast;

import java.util.List;

class DriverResultTask implements Runnable {
    final DriverQueryListener listener;
    final List drivers;

    DriverResultTask(DriverQueryListener listener, List drivers) {
        this.listener = listener;
        this.drivers = drivers;
    }

    @Override
    public void run() {
        listener.activity.cancelProgressDialog();

        if(drivers != null && drivers.size() > 0) {
            listener.activity.drivers = drivers;
            listener.activity.refreshOverlays();
        } else {
            listener.activity.drivers = drivers;
            listener.activity.refreshOverlays();

            Toast.makeText(listener.activity, listener.activity.getString(com.ralrotix.kongchepei.StringResources.search_no_match_driver), Toast.LENGTH_SHORT).show();
        }
    }
}
