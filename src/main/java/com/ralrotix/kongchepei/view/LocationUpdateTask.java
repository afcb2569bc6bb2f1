/*
 * Posted when a real location reply arrives. On the main thread it closes the progress dialog
 * first, then passes the location to the receiver's callback.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.model.common.JFGeoLocation;

class LocationUpdateTask implements Runnable {
    final LocationReceiver receiver;
    final JFGeoLocation location;

    LocationUpdateTask(LocationReceiver receiver, JFGeoLocation location) {
        this.receiver = receiver;
        this.location = location;
    }

    @Override
    public void run() {
        receiver.activity.cancelProgressDialog();

        // callback on the UI thread
        receiver.callback.onLocation(location);
    }
}
