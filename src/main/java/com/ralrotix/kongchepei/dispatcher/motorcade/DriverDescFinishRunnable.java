/*
 * Closes the driver description screen when run, so the close can be posted to a handler instead
 * of done at once.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class DriverDescFinishRunnable implements Runnable {

    final DispatcherDriverDescActivity activity;

    DriverDescFinishRunnable(DispatcherDriverDescActivity parent) {
        activity = parent;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
