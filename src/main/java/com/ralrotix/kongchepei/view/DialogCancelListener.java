/*
 * Cancel listener for the notice dialog built in checkAndFinish: when that dialog is cancelled, it
 * cancels the dialog again and closes the activity without setting a result here.
 */
package com.ralrotix.kongchepei.view;

import android.content.DialogInterface;

import com.ralrotix.kongchepei.widget.ConfirmDialog;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final WayBillInsuranceActivity activity;
    final ConfirmDialog dialog;

    DialogCancelListener(WayBillInsuranceActivity waybillinsuranceactivity, ConfirmDialog confirmdialog) {
        activity = waybillinsuranceactivity;
        dialog = confirmdialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.cancel();
        activity.finish();
    }
}
