/*
 * Shows the operation_failed string as a long toast, using the context field of the given
 * ServiceAgreementTask.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import android.widget.Toast;

import com.ralrotix.kongchepei.StringResources;

class ShowFailedToastRunnable implements Runnable {

    final ServiceAgreementTask operation;

    ShowFailedToastRunnable(ServiceAgreementTask operation) {
        this.operation = operation;
    }

    /**
     * Toast needs a Looper thread, so run this on one, such as the main thread.
     */
    @Override
    public void run() {
        Toast.makeText(this.operation.context, StringResources.operation_failed, Toast.LENGTH_LONG).show();
    }
}
