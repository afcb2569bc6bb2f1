/*
 * Opens the waybill detail screen in push-invitation mode when the user taps a waybill invite
 * notification, then counts the invite and broadcasts the new-push intent; receipt alone does
 * nothing.
 */
package com.ralrotix.kongchepei;

import android.content.Context;
import android.content.Intent;

import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteWayBillMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageListener;
import com.ralrotix.kongchepei.view.WayBillDetailActivity;

class InviteWayBillPushHandler implements PushMessageListener {

    final ActivityRegistry application;

    InviteWayBillPushHandler(ActivityRegistry app) {
        application = app;
    }

    /**
     * Skips everything, including the counter and the broadcast, when there is no authenticated
     * logged-in user.
     */
    public void handleInviteWayBill(Context context, JFInviteWayBillMessage message) {
        JFUser currentUser = JFUserFactory.getInstance().getCurrentLoginUser();
        if (currentUser == null || !currentUser.isAuthenticated()) {
            return;
        }

        Intent intent = new Intent(application, WayBillDetailActivity.class);
        intent.putExtra("objectId", message.getWayBillObjectId());
        intent.putExtra("objectClass", message.getWayBillType().getWayBillTypeClass());
        intent.putExtra("messageId", message.getMessageId());
        // Marks the screen as opened from a push and passes the waybill type's string form
        // alongside its class.
        intent.putExtra("isPushWayBill", true);
        intent.putExtra("pushWayBillType", message.getWayBillType().toString());

        // Required because the start comes from the application context rather than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);

        // Incremented after the screen start is requested and before the broadcast goes out.
        FreightHolder.incrementFirstCounter();

        Intent broadcastIntent = new Intent("kongchepei.NEW_PUSH_NOTIFICATION_INTENT");
        application.sendBroadcast(broadcastIntent);
    }

    @Override
    public void onReceive(Context context, PushMessage message) {
    }

    @Override
    public void onClick(Context context, PushMessage message) {
        // The cast relies on registration only for JFInviteWayBillMessage.
        JFInviteWayBillMessage waybillMessage = (JFInviteWayBillMessage) message;
        handleInviteWayBill(context, waybillMessage);
    }

}
