/*
 * Refreshes the driver description screen when run: redraws the description, closes the progress
 * dialog, then starts loading photos.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class DriverDescRefresher implements Runnable {

    final DispatcherDriverDescActivity activity;

    DriverDescRefresher(DispatcherDriverDescActivity parent) {
        activity = parent;
    }

    @Override
    public void run() {
        activity.refreshDesc();
        activity.cancelDialog();
        activity.loadPhotos();
    }

}
