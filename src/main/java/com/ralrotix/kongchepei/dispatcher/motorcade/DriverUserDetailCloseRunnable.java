/*
 * Finishes the driver detail screen when run, so closing can be posted to a handler.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class DriverUserDetailCloseRunnable implements Runnable {

    final DispatcherDriverUserDetailActivity activity;

    DriverUserDetailCloseRunnable(DispatcherDriverUserDetailActivity parent) {
        activity = parent;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
