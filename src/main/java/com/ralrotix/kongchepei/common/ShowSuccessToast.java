/*
 * Posted by WayBillReplyTask when it reaches its notify step; shows the success text as a long
 * toast, using the context from execute2.
 */
package com.ralrotix.kongchepei.common;

import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;

class ShowSuccessToast implements Runnable {
    final WayBillReplyTask task;

    ShowSuccessToast(WayBillReplyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.context,
                StringResources.operation_succeed,
                Toast.LENGTH_LONG).show();
    }
}
