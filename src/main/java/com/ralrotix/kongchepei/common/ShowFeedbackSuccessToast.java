/*
 * Posted by ContextHolder.onSuccess; shows the success text as a long toast, using the context
 * ContextHolder stored in execute2.
 */
package com.ralrotix.kongchepei.common;

import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;

class ShowFeedbackSuccessToast implements Runnable {
    final ContextHolder task;

    ShowFeedbackSuccessToast(ContextHolder task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.context,
                StringResources.operation_succeed,
                Toast.LENGTH_LONG).show();
    }
}
