/*
 * Timer tick for location polling. It posts a LocationPollTick to the activity's main handler, so
 * the counting runs there.
 */
package com.ralrotix.kongchepei.view;

import java.util.TimerTask;

class LocationPollTask extends TimerTask {

    final LocationReceiver receiver;
    LocationPollTask(LocationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.getMainHandler().post(new LocationPollTick(this));
    }
}
