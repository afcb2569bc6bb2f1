/*
 * Forwards each driver query outcome to the map activity's main handler: DriverResultTask for a
 * list, DriverFailTask for an error. This way the UI work runs there.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;

import java.util.List;

class DriverQueryListener implements JFQueryResultListener {
    final MapViewActivity activity;

    DriverQueryListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryResult(List drivers) {
        activity.mMainHandler.post(new DriverResultTask(this, drivers));
    }

    @Override
    public void onQueryFailed(JFException err) {
        activity.mMainHandler.post(new DriverFailTask(this));
    }
}
