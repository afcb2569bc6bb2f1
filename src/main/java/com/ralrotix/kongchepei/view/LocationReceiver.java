/*
 * Asks another user for their location with a push message, then waits for the reply broadcast
 * while a timer bounds the wait. The constructor registers for the reply action, and startLocating
 * sends the request and starts polling. onReceive checks that the reply's sender is the requested
 * user, then posts a location update or an unavailable task to the main handler. unregister
 * releases the constructor's registration.
 */
package com.ralrotix.kongchepei.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFDefaultNoWaitCallback;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFAnswerLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFAskLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.pushservice.PushMessageStatus;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import java.util.Timer;

public class LocationReceiver extends BroadcastReceiver {
    /**
     * Supplies the main handler and progress dialog used by the posted tasks.
     */
    BaseActivity activity;
    private JFUser otherUser;
    /**
     * Receives the location on the main thread through LocationUpdateTask.
     */
    LocationCallback callback;

    Timer locationTimer = null;
    /**
     * Set to true once a reply from the requested user arrives.
     */
    boolean locating = false;
    /**
     * Ticks counted by LocationPollTick since polling started; stopPolling resets it to 0.
     */
    int pollCount = 0;

    public LocationReceiver(BaseActivity activity1, JFUser otherUser1, LocationCallback callback1) {
        this.activity = activity1;
        this.otherUser = otherUser1;
        this.callback = callback1;
        // Registration happens here, so each instance listens as soon as it is built until
        // unregister is called.
        activity.registerReceiver(this, new IntentFilter("kongchepei.INTENT_REPLY_USER_LOCATION"));
    }

    void startLocating() {
        final String logPrefix1 = "Map activity, ";
        com.ralrotix.kongchepei.common.AppLogger.debug(logPrefix1 + "start locating the other one:" + otherUser.toJSONObject().toString());

        // send message and set events to poll the location
        JFAskLocationMessage msg = (JFAskLocationMessage) JFPushMessageFactory.getInstance().createMessage(JFAskLocationMessage.class);
        msg.setSender(JFUserFactory.getInstance().getCurrentLoginUser());
        msg.setReceiver(otherUser);

        PushServiceManager.getInstance().getPushSender().sendWithCallback(msg, new JFDefaultNoWaitCallback("ask location"));

        locationTimer = new Timer();
        // The first tick comes after 1 s, then one every 10 s. LocationPollTick stops at the
        // second tick, so without a reply the dialog closes about 11 s after this call.
        locationTimer.schedule(new LocationPollTask(this), 1000, 10000);
    }

    void stopPolling() {
        // The null check lets this run when no timer is active, for example when a reply arrives
        // after polling has already ended.
        if(locationTimer != null) {
            locationTimer.cancel();
            locationTimer = null;
        }
        pollCount = 0;
    }

    void unregister() {
        activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String logPrefix1 = "Map activity, ";
        com.ralrotix.kongchepei.common.AppLogger.debug(logPrefix1 + "get the new location of a user.");

        // With no target user, every broadcast is ignored and its message is not marked read.
        if(otherUser != null) {
            String messageId = intent.getStringExtra("messageId");
            if (!TextUtils.isEmpty(messageId)) {
                JFAnswerLocationMessage answerLocationMessage = (JFAnswerLocationMessage) PushServiceManager.getInstance().getMessageStore().getMessageById(messageId);
                if (answerLocationMessage != null) {
                    JFUserLightInfo replyUser = answerLocationMessage.getSenderInfo();
                    com.ralrotix.kongchepei.common.AppLogger.debug(logPrefix1 + "receives the new location from "
                            + (replyUser == null ? "null" : replyUser.getJson().toString()));
                    // Replies from other users are skipped here but still marked read below.
                    if(replyUser != null && replyUser.getUserObjectId().equals(otherUser.getObjectId())) {
                        com.ralrotix.kongchepei.common.AppLogger.debug(logPrefix1 + "new location from the right user: "
                                + replyUser.getJson().toString());
                        locating = true;
                        stopPolling();

                        // A missing coordinate extra defaults to 0.0.
                        double lon = intent.getDoubleExtra("userLocationLon",0);
                        double lat = intent.getDoubleExtra("userLocationLat",0);
                        final JFGeoLocation location = new JFGeoLocation(lat,lon);
                        if(!location.isDummyLocation()) {
                            activity.getMainHandler().post(new LocationUpdateTask(this, location));
                        }
                        else {
                            activity.getMainHandler().post(new LocationUnavailableTask(this));
                        }
                    }
                    PushServiceManager.getInstance().getMessageStore().updateStatus(messageId, PushMessageStatus.Read);
                }
            }
        }
    }
}
