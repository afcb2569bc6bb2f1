/*
 * Counts poll ticks on the main thread. On the second tick, polling stops and the progress dialog
 * closes.
 */
package com.ralrotix.kongchepei.view;

class LocationPollTick implements Runnable {
    final LocationPollTask task;

    LocationPollTick(LocationPollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.receiver.pollCount++;
        if (task.receiver.pollCount > 1) {
            task.receiver.stopPolling();
            task.receiver.activity.cancelProgressDialog();
        }
    }
}
