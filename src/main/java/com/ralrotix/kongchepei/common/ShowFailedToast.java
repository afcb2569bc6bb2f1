/*
 * Posted by WayBillReplyTask.onServerError; shows the operation-failed text as a long toast, using
 * the context stored by execute2.
 */
package com.ralrotix.kongchepei.common;

import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;

class ShowFailedToast implements Runnable {
    final WayBillReplyTask task;

    ShowFailedToast(WayBillReplyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.context,
                StringResources.operation_failed,
                Toast.LENGTH_LONG).show();
    }
}
