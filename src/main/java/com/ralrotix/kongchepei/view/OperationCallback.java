/*
 * JFCallback for a waybill operation on the detail screen. Failures show an error toast and close
 * the progress dialog while the screen stays open. Success toasts and closes the dialog, removes
 * the originating push message when the action was not a confirmation, and finishes the activity.
 */
package com.ralrotix.kongchepei.view;

import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

class OperationCallback implements JFCallback {
    final WayBillDetailActivity activity;

    OperationCallback(WayBillDetailActivity a) {
        activity = a;
    }

    /**
     * Only the toast differs between server and user errors; neither one finishes the activity.
     */
    public void onServerError(JFIOException exception) {
        Toast.makeText(activity, StringResources.operation_failed, Toast.LENGTH_LONG).show();
        activity.cancelDialog();
    }

    public void onSuccess() {
        Toast.makeText(activity, StringResources.operation_succeed, Toast.LENGTH_LONG).show();
        activity.cancelDialog();
        if (activity.confirmed && ((activity.currentUser instanceof JFUserDriver)))
            ;
        // The message is deleted only when messageId is set, meaning the screen was reached
        // through a push message.
        if (!activity.confirmed && activity.messageId != null)
            PushServiceManager.getInstance().getMessageStore().deleteMessage(activity.messageId);
        activity.finish();
    }

    public void onUserError(JFUserException exception) {
        Toast.makeText(activity, StringResources.operation_user_error, Toast.LENGTH_LONG).show();
        activity.cancelDialog();
    }
}
