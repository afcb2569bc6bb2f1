/*
 * Forwards each freight query outcome to the map activity's main handler: FreightResultTask for a
 * list, FreightFailTask for an error. This way the UI work runs there.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;

import java.util.List;

class FreightQueryListener implements JFQueryResultListener {
    final MapViewActivity activity;

    FreightQueryListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryResult(final List freights) {
        activity.mMainHandler.post(new FreightResultTask(this, freights));
    }

    @Override
    public void onQueryFailed(JFException err) {
        activity.mMainHandler.post(new FreightFailTask(this));
    }
}
