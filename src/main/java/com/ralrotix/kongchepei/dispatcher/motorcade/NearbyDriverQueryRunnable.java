/*
 * Queries drivers near the dispatcher with a filter fixed at construction, passing the invite
 * activity as the callback for the results.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import com.ralrotix.kongchepei.model.filter.JFDriverFilter;

class NearbyDriverQueryRunnable implements Runnable {

    final DispatcherInviteDriverActivity activity;
    final JFDriverFilter filter;

    NearbyDriverQueryRunnable(DispatcherInviteDriverActivity parent, JFDriverFilter f) {
        activity = parent;
        filter = f;
    }

    @Override
    public void run() {
        activity.dispatcher.queryNearbyDrivers(filter, activity);
    }

}
