/*
 * Shows the operation_user_error string as a long toast, using the context field of the given
 * ServiceAgreementTask.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;

class ShowUserErrorToastRunnable implements Runnable {

    final ServiceAgreementTask operation;

    ShowUserErrorToastRunnable(ServiceAgreementTask operation) {
        this.operation = operation;
    }

    /**
     * Toast needs a Looper thread, so run this on one, such as the main thread.
     */
    @Override
    public void run() {
        Toast.makeText(this.operation.context, StringResources.operation_user_error, Toast.LENGTH_LONG).show();
    }
}
