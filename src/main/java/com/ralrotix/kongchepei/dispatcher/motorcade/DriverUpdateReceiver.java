/*
 * Reloads the driver list whenever its broadcast arrives, by posting a refresh task to the list
 * fragment's handler.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DriverUpdateReceiver extends BroadcastReceiver {

    final DriverListFragment motorcade;

    DriverUpdateReceiver(DriverListFragment parent) {
        motorcade = parent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's content is ignored, and posting runs manualRefresh on the handler's thread,
        // not inside onReceive.
        motorcade.handler.post(new MotorcadeRefreshRunnable(this));
    }

}
