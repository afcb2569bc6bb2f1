/*
 * Redraws the driver detail screen through refreshDetail when run, so that can be posted to a
 * handler.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class DriverUserDetailLoadRunnable implements Runnable {

    final DispatcherDriverUserDetailActivity activity;

    DriverUserDetailLoadRunnable(DispatcherDriverUserDetailActivity parent) {
        activity = parent;
    }

    @Override
    public void run() {
        activity.refreshDetail();
    }

}
