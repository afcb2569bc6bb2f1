/*
 * Reports the result of issuing a waybill from DispatcherCreateWaybillToDriverActivity without
 * touching its views. Each outcome sets pendingAction to true and pendingResult to the outcome,
 * then sends a kongchepei.INTENT_L2D_WAYBILL_ISSUED broadcast carrying L2DWaybillIssuedResult. On
 * success it also pushes an invite message for the waybill and sends a second, new-notification
 * broadcast. The two error paths behave the same.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.content.Intent;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFDefaultNoWaitCallback;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToDriver;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

class IssueWaybillCallback implements JFCallback {
    
    DispatcherCreateWaybillToDriverActivity activity;
    JFWayBillLogisticGroupToDriver waybill;

    IssueWaybillCallback(DispatcherCreateWaybillToDriverActivity activity, JFWayBillLogisticGroupToDriver waybill) {
        this.activity = activity;
        this.waybill = waybill;
    }
    
    @Override
    public void onServerError(JFIOException e) {
        // pendingAction records that a reply has arrived, and pendingResult holds whether it
        // succeeded; both are set before the broadcast goes out.
        activity.pendingAction = true;
        activity.pendingResult = false;
        e.printStackTrace();
        Intent intent = new Intent("kongchepei.INTENT_L2D_WAYBILL_ISSUED");
        intent.putExtra("L2DWaybillIssuedResult", false);
        activity.sendBroadcast(intent);
    }
    
    @Override
    public void onSuccess() {
        activity.pendingAction = true;
        activity.pendingResult = true;
        // Send push message
        if (waybill != null) {
            JFInviteWayBillMessage message = (JFInviteWayBillMessage)JFPushMessageFactory.getInstance().createMessage(JFInviteWayBillMessage.class);
            message.setWayBill(waybill);
            // The push uses a JFDefaultNoWaitCallback labelled "issue waybill", so the push's own
            // outcome does not reach the activity from here.
            PushServiceManager.getInstance().getPushSender().sendWithCallback(message, new JFDefaultNoWaitCallback("issue waybill"));
            AppLogger.debugWithTag("Sending the push message with obj-id:" + waybill.getObjectId(), "dispatcher-issue-waybill-to-driver");
        } else {
            AppLogger.debugWithTag("Fail to send the push message because of null pointer", "dispatcher-issue-waybill-to-driver");
        }
        Intent intent = new Intent("kongchepei.INTENT_L2D_WAYBILL_ISSUED");
        intent.putExtra("L2DWaybillIssuedResult", true);
        intent.putExtra("objectId", waybill != null ? waybill.getObjectId() : (String) null);
        activity.sendBroadcast(intent);
        // This second broadcast goes out only on success, after the issued-result broadcast.
        intent = new Intent("kongchepei.NEW_PUSH_NOTIFICATION_INTENT");
        activity.sendBroadcast(intent);
    }
    
    @Override
    public void onUserError(JFUserException e) {
        activity.pendingAction = true;
        activity.pendingResult = false;
        e.printStackTrace();
        Intent intent = new Intent("kongchepei.INTENT_L2D_WAYBILL_ISSUED");
        intent.putExtra("L2DWaybillIssuedResult", false);
        activity.sendBroadcast(intent);
    }
}
