/*
 * Posted by WayBillReplyTask.onUserError; shows the user-error text as a long toast, using the
 * context from execute2.
 */
package com.ralrotix.kongchepei.common;

import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;

class ShowUserErrorToast implements Runnable {
    final WayBillReplyTask task;

    ShowUserErrorToast(WayBillReplyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.context,
                StringResources.operation_user_error,
                Toast.LENGTH_LONG).show();
    }
}
