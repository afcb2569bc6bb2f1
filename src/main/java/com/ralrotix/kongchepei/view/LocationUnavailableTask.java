package com.ralrotix.kongchepei.view;

/**
 * Posted when a location reply holds a dummy location. It only closes the progress dialog.
 */
class LocationUnavailableTask implements Runnable {
    final LocationReceiver receiver;

    LocationUnavailableTask(LocationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.cancelProgressDialog();
    }
}
