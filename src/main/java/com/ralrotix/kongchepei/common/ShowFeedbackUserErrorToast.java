/*
 * Posted by ContextHolder.onUserError; shows the user-error text as a long toast, using the
 * context ContextHolder stored in execute2.
 */
package com.ralrotix.kongchepei.common;

import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;

class ShowFeedbackUserErrorToast implements Runnable {
    final ContextHolder task;

    ShowFeedbackUserErrorToast(ContextHolder task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.context,
                StringResources.operation_user_error,
                Toast.LENGTH_LONG).show();
    }
}
