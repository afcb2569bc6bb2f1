/*
 * Opens the waybill detail screen when the user taps a close-waybill reply notification, then
 * broadcasts the new-push intent. Nothing happens on receipt; onClick casts the message and
 * delegates to handleCloseWayBill.
 */
package com.ralrotix.kongchepei;

import android.content.Context;
import android.content.Intent;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyCloseWayBillMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageListener;
import com.ralrotix.kongchepei.view.WayBillDetailActivity;

class CloseWayBillPushHandler implements PushMessageListener {

    final ActivityRegistry application;

    CloseWayBillPushHandler(ActivityRegistry app) {
        application = app;
    }

    /**
     * Returns with no effect when no user is logged in or the user is not authenticated, so the
     * notification then opens nothing and sends no broadcast.
     */
    public void handleCloseWayBill(Context context, JFReplyCloseWayBillMessage message) {
        JFUser currentUser = JFUserFactory.getInstance().getCurrentLoginUser();
        if (currentUser == null || !currentUser.isAuthenticated()) {
            return;
        }
        Intent intent = new Intent(application, WayBillDetailActivity.class);
        intent.putExtra("objectId", message.getWayBillObjectId());
        intent.putExtra("objectClass", message.getWayBillType().getWayBillTypeClass());
        intent.putExtra("messageId", message.getMessageId());
        // Only shippers get the auto-appraisal extra; other user types open the same screen
        // without it.
        if (currentUser instanceof JFUserShipper) {
            AppLogger.debug("Shipper sets the auto appraisal flag.");
            intent.putExtra("userAutoAppraise", true);
        }

        // Needed because the start comes from the application object, not an Activity, and Android
        // rejects such starts without a new-task flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);

        Intent broadcastIntent = new Intent("kongchepei.NEW_PUSH_NOTIFICATION_INTENT");
        application.sendBroadcast(broadcastIntent);
    }

    @Override
    public void onReceive(Context context, PushMessage message) {
    }

    @Override
    public void onClick(Context context, PushMessage message) {
        // The cast relies on this listener being registered only for JFReplyCloseWayBillMessage;
        // any other message type would throw ClassCastException.
        JFReplyCloseWayBillMessage closeMessage = (JFReplyCloseWayBillMessage) message;
        handleCloseWayBill(context, closeMessage);
    }

}
