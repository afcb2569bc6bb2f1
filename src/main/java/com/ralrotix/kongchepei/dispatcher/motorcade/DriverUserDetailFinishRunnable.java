/*
 * Finishes the driver detail screen when run, letting the close be posted to a handler.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class DriverUserDetailFinishRunnable implements Runnable {

    final DispatcherDriverUserDetailActivity activity;

    DriverUserDetailFinishRunnable(DispatcherDriverUserDetailActivity parent) {
        activity = parent;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
