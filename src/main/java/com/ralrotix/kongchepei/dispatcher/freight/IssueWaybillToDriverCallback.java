/*
 * Drives the issuing of one waybill to a driver and handles the server's reply. The caller builds
 * it with the activity and the waybill, optionally sets the phone, SMS text, sender name and push
 * flag, and then calls issueWayBill. The activity is held by weak reference, so each step that
 * needs it checks for null while the waybill work still runs without it. Success sends an SMS, a
 * push if enabled, then posts the insurance prompt. Either error removes the stored waybill and,
 * if the activity is still there, shows a failed publish result.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.content.Intent;
import android.text.TextUtils;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFDefaultNoWaitCallback;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToDriver;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;
import com.ralrotix.kongchepei.sms.SmsSender;

import java.lang.ref.WeakReference;

class IssueWaybillToDriverCallback implements JFCallback {
    
    /**
     * This is the key into the activity's static waybill store, taken from waybill.toString() at
     * construction. Both insurance listeners read it, so it is not private.
     */
    String waybillKey = null;
    private String phone = null;
    private String smsText = null;
    private String smsSender = null;
    private boolean pushEnabled = false;
    /**
     * get() returns null once the activity has been collected, and every use below checks for
     * that.
     */
    private WeakReference activityRef;
    private JFWayBillLogisticGroupToDriver waybill;

    /**
     * waybill must not be null, because toString() is called on it here.
     */
    public IssueWaybillToDriverCallback(DispatcherCreateWaybillToDriverActivity activity, JFWayBillLogisticGroupToDriver waybill) {
        activityRef = new WeakReference<>(activity);
        this.waybill = waybill;
        waybillKey = waybill.toString();
    }
    
    /**
     * If the activity is already gone nothing is sent, and no reply method will run.
     */
    public void issueWayBill() {
        DispatcherCreateWaybillToDriverActivity activity = (DispatcherCreateWaybillToDriverActivity)activityRef.get();
        if (activity != null) {
            activity.logisticGroup.issueWayBillToDriver(waybill, this);
        }
    }
    
    /**
     * Only emptiness matters: a null or empty id turns push off, any other value turns it on, and
     * the id itself is not kept.
     */
    public void setPushEnabled(final String userObjectId) {
        if (!TextUtils.isEmpty(userObjectId)) {
            pushEnabled = true;
        } else {
            pushEnabled = false;
        }
    }
    
    public void setSmsSender(final String friendlyName) {
        smsSender = friendlyName;
    }
    
    public void setPhone(final String phoneNumber) {
        phone = phoneNumber;
    }
    
    public void setSmsText(final String text) {
        this.smsText = text;
    }
    
    @Override
    public void onServerError(JFIOException e) {
        AppLogger.debugWithTag("Remove waybill from hash map with hash key:" + waybillKey, "dispatcher-issue-waybill-to-driver");
        // The waybill is removed from the store before the activity check, so it goes even when
        // the screen is already closed.
        DispatcherCreateWaybillToDriverActivity.removeWaybill(waybillKey);
        e.printStackTrace();
        DispatcherCreateWaybillToDriverActivity activity = (DispatcherCreateWaybillToDriverActivity)activityRef.get();
        if (activity != null) {
            activity.pendingAction = true;
            activity.pendingResult = false;
            activity.cancelDialog();
            activity.issuing = false;
            activity.showPublishResult(false);
        }
    }
    
    @Override
    public void onSuccess() {
        // Send push message
        JFInviteWayBillMessage message = (JFInviteWayBillMessage)JFPushMessageFactory.getInstance().createMessage(JFInviteWayBillMessage.class);
        // The message is built whether or not push is enabled; it is sent only inside the
        // pushEnabled branch below.
        message.setWayBill(waybill);
        
        // Send short message
        AppLogger.debugWithTag("Sending the push sms with obj-id:" + waybill.getObjectId() + ", phone:" + phone + ", text" + smsText, "dispatcher-issue-waybill-to-driver");
        // The SMS goes to whatever phone and smsText were set, null if their setters were never
        // called, and it is sent regardless of the push flag.
        SmsSender sender = new SmsSender(null);
        sender.sendRegisterSms(phone, smsText, "3");
        // Push is sent only if setPushEnabled received a non-empty id.
        if (pushEnabled) {
            PushServiceManager.getInstance().getPushSender().sendWithCallback(message, new JFDefaultNoWaitCallback("issue waybill"));
            AppLogger.debugWithTag("Sending the push message with obj-id:" + waybill.getObjectId(), "dispatcher-issue-waybill-to-driver");
        }
        // When the activity is gone, the SMS and push have still been sent, but the insurance
        // prompt is skipped and the waybill stays in the store.
        DispatcherCreateWaybillToDriverActivity activity = (DispatcherCreateWaybillToDriverActivity)activityRef.get();
        if (activity != null) {
            waybill.getObjectId();
            activity.pendingAction = true;
            activity.pendingResult = true;
            
            activity.sendBroadcast(new Intent("kongchepei.NEW_PUSH_NOTIFICATION_INTENT"));
            // The prompt is posted to mMainHandler rather than built here, so the dialog is
            // created on that handler's thread.
            activity.mMainHandler.post(new InsurancePurchaseRunnable(this, activity));
        } else {
            AppLogger.debugWithTag("Fail to send the push message because of null pointer", "dispatcher-issue-waybill-to-driver");
        }
    }
    
    
    @Override
    public void onUserError(JFUserException e) {
        AppLogger.debugWithTag("Remove waybill from hash map with hash key:" + waybillKey, "dispatcher-issue-waybill-to-driver");
        // This is the same handling as onServerError, applied to a user-level failure.
        DispatcherCreateWaybillToDriverActivity.removeWaybill(waybillKey);
        e.printStackTrace();
        DispatcherCreateWaybillToDriverActivity activity = (DispatcherCreateWaybillToDriverActivity)activityRef.get();
        if (activity != null) {
            activity.pendingAction = true;
            activity.pendingResult = false;
            activity.cancelDialog();
            activity.issuing = false;
            activity.showPublishResult(false);
        }
    }
}
