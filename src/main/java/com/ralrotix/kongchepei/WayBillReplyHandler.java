/*
 * Handles a pushed reply to a waybill when its notification is clicked. If an authenticated user
 * is logged in, it bumps a counter in FreightHolder. It then broadcasts the general
 * new-notification action, flagged as a waybill reply, with the message id. With no authenticated
 * user it does nothing, and it does not update the message status.
 */
package com.ralrotix.kongchepei;

import android.content.Context;
import android.content.Intent;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyCloseWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyWayBillMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageListener;
import com.ralrotix.kongchepei.pushservice.PushReplyState;

class WayBillReplyHandler implements PushMessageListener {
    final ActivityRegistry service;

    WayBillReplyHandler(ActivityRegistry service) {
        this.service = service;
    }

    @Override
    public void onClick(Context context, PushMessage message) {
        // The cast fails with ClassCastException for any message that is not a
        // JFReplyWayBillMessage.
        handleReplyWayBill(context, (JFReplyWayBillMessage) message);
    }

    @Override
    public void onReceive(final Context context, PushMessage pushMessage) {
    }

    public void handleReplyWayBill(final Context context, JFReplyWayBillMessage msg) {

        final JFUser currentLoginUser = JFUserFactory.getInstance()
                .getCurrentLoginUser();

        if (currentLoginUser != null && currentLoginUser.isAuthenticated()) {

            // A close message skips the reply-state check entirely, so its state may be null
            // without harm.
            if (msg instanceof JFReplyCloseWayBillMessage) {
                AppLogger.debug("Accpept JFReplyCloseWayBillMessage.");
                FreightHolder.incrementSecondCounter();
            } else {
                // getReplyState() must not be null here, or equals throws. States other than
                // Denied or Accept are only left unlogged.
                if (msg.getReplyState().equals(PushReplyState.Denied)) {
                    AppLogger.debug("Got a rejecting waybill message.");
                } else if (msg.getReplyState().equals(PushReplyState.Accept)) {
                    AppLogger.debug("Got a accepting waybill message.");
                }
                // The same counter is bumped for every reply state, so the state only affects
                // logging.
                FreightHolder.incrementSecondCounter();
            }
            Intent intent = new Intent("kongchepei.NEW_PUSH_NOTIFICATION_INTENT");
            // The flag lets receivers of this shared notification action tell waybill replies
            // apart from other push notifications.
            intent.putExtra("isReplyWaybillMessage", true);
            intent.putExtra("replyMessageId", msg.getMessageId());
            service.sendBroadcast(intent);
        }
    }
}
