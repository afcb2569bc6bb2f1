/*
 * Handles a pushed request for this device's location. On a notification click, an authenticated
 * user's role picks one of three broadcast actions, and only the message id goes in the intent.
 * With no authenticated user, the message is marked Processed in the push message store. onReceive
 * does nothing, so nothing happens until the notification is clicked.
 */
package com.ralrotix.kongchepei;

import android.content.Context;
import android.content.Intent;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.pushmessage.JFAskLocationMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageListener;
import com.ralrotix.kongchepei.pushservice.PushMessageStatus;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

class AskLocationHandler implements PushMessageListener {
    /**
     * Shared registry that sends the broadcasts chosen below.
     */
    final ActivityRegistry service;

    AskLocationHandler(ActivityRegistry service) {
        this.service = service;
    }

    @Override
    public void onClick(Context context, PushMessage message) {
        // Any message that is not a JFAskLocationMessage makes this cast throw ClassCastException.
        handleLocationRequest(context, (JFAskLocationMessage) message);
    }

    @Override
    public void onReceive(final Context context, PushMessage pushMessage) {
        // nothing to do right now.
    }

    public void handleLocationRequest(Context context, JFAskLocationMessage msg) {

        final JFUser currentLoginUser = JFUserFactory.getInstance().getCurrentLoginUser();

        if (currentLoginUser != null && currentLoginUser.isAuthenticated()) {

            AppLogger.debug("Got request location push message, broadcast it.");
            Intent intent;

            // Shippers and drivers get their own actions. Any other authenticated user type gets
            // the dispatcher action, so a new user subclass lands there unless a branch is added.
            if (currentLoginUser instanceof JFUserShipper) {

                intent = new Intent(
                        "kongchepei.INTENT_REQUEST_SHIPPER_LOCATION");

            } else if (currentLoginUser instanceof JFUserDriver) {

                intent = new Intent(
                        "kongchepei.INTENT_REQUEST_DRIVER_LOCATION");

            } else {

                intent = new Intent(
                        "kongchepei.INTENT_REQUEST_DISPATCHER_LOCATION");
            }

            // No location is sent here; the id alone lets receivers link their response to this
            // request.
            intent.putExtra("messageId", msg.getMessageId());
            service.sendBroadcast(intent);
        } else {
            // No authenticated user: hand the message id back to the message store.
            PushServiceManager.getInstance().getMessageStore().updateStatus(msg.getMessageId(), PushMessageStatus.Processed);
        }
    }
}
