/*
 * Server callback for a driver operation started from the waybill detail screen. Every outcome
 * shows a toast and closes the activity's progress dialog. Only success goes further: it may
 * delete the triggering push message, then finishes the activity.
 */
package com.ralrotix.kongchepei.view;

import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

/**
 * Holds only the activity, and reads its confirmed, currentUser and messageId fields when the call
 * completes.
 */
class DriverOperationCallback implements JFCallback {
    final WayBillDetailActivity activity;

    DriverOperationCallback(WayBillDetailActivity a) {
        activity = a;
    }

    public void onServerError(JFIOException exception) {
        Toast.makeText(activity, StringResources.operation_failed, Toast.LENGTH_LONG).show();
        // On a server or user error the activity stays open, and only the toast text differs
        // between the two.
        activity.cancelDialog();
    }

    public void onSuccess() {
        Toast.makeText(activity, StringResources.operation_succeed, Toast.LENGTH_LONG).show();
        activity.cancelDialog();
        if (activity.confirmed && ((activity.currentUser instanceof JFUserDriver)))
            ;
        // When the operation was not a confirmation and the screen was opened from a push message,
        // the stored message with that id is deleted from the push service's store.
        if (!activity.confirmed && activity.messageId != null)
            PushServiceManager.getInstance().getMessageStore().deleteMessage(activity.messageId);
        activity.finish();
    }

    public void onUserError(JFUserException exception) {
        Toast.makeText(activity, StringResources.operation_user_error, Toast.LENGTH_LONG).show();
        activity.cancelDialog();
    }
}
