/*
 * Handles welcome and logistic-group push messages. Arriving messages are ignored; a tap on the
 * notification bumps the third counter in FreightHolder and broadcasts the new-push intent to any
 * registered receivers.
 */
package com.ralrotix.kongchepei;

import android.content.Context;
import android.content.Intent;

import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageListener;

class BroadcastPushHandler implements PushMessageListener {

    final ActivityRegistry application;

    BroadcastPushHandler(ActivityRegistry app) {
        application = app;
    }

    @Override
    public void onReceive(Context context, PushMessage message) {
    }

    @Override
    public void onClick(Context context, PushMessage message) {
        FreightHolder.incrementThirdCounter();

        Intent broadcastIntent = new Intent("kongchepei.NEW_PUSH_NOTIFICATION_INTENT");
        application.sendBroadcast(broadcastIntent);
    }

}
