/*
 * Handles a pushed reply that carries another user's location. When its notification is clicked,
 * onClick passes the message to handleLocationAnswer. If an authenticated user is logged in, it
 * broadcasts the longitude, latitude and message id through the shared ActivityRegistry. Otherwise
 * it marks the message Processed in the push service's message store.
 */
package com.ralrotix.kongchepei;

import android.content.Context;
import android.content.Intent;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.pushmessage.JFAnswerLocationMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageListener;
import com.ralrotix.kongchepei.pushservice.PushMessageStatus;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

class AnswerLocationHandler implements PushMessageListener  {
    /**
     * Registry shared with the other push handlers; this class uses it only to send broadcasts.
     */
    final ActivityRegistry service;

    AnswerLocationHandler(ActivityRegistry service) {
        this.service = service;
    }

    @Override
    public void onClick(Context context, PushMessage message) {
        // The cast throws ClassCastException if this listener is given any other message type.
        handleLocationAnswer(context, (JFAnswerLocationMessage) message);
    }

    @Override
    public void onReceive(final Context context, PushMessage pushMessage) {
    }

    public void handleLocationAnswer(Context context, JFAnswerLocationMessage msg) {

        final JFUser currentLoginUser = JFUserFactory.getInstance().getCurrentLoginUser();

        if (currentLoginUser != null && currentLoginUser.isAuthenticated()) {

            AppLogger.debug("Got reply location push message, broadcast it.");
            final JFGeoLocation loc = msg.getLocationInfo();
            // A null or dummy location sends no broadcast, and this branch leaves the message
            // status unchanged.
            if (loc != null && !loc.isDummyLocation()) {
                Intent intent = new Intent(
                        "kongchepei.INTENT_REPLY_USER_LOCATION");
                intent.putExtra("userLocationLon", loc.getLongitude());
                intent.putExtra("userLocationLat", loc.getLatitude());
                intent.putExtra("messageId", msg.getMessageId());
                service.sendBroadcast(intent);
            }
        } else {
            // No authenticated user: hand the message id back to the message store.
            PushServiceManager.getInstance().getMessageStore().updateStatus(msg.getMessageId(), PushMessageStatus.Processed);
        }
    }

}
