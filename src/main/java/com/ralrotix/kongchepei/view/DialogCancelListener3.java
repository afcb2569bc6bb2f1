/*
 * Handles the cancel event of the confirm dialog. It calls cancel on that dialog and finishes the
 * waybill detail activity, so leaving the prompt also leaves the screen.
 */
package com.ralrotix.kongchepei.view;

import android.content.DialogInterface;

import com.ralrotix.kongchepei.widget.ConfirmDialog;

class DialogCancelListener3 implements DialogInterface.OnCancelListener {
    final WayBillDetailActivity activity;
    final ConfirmDialog dialog;

    DialogCancelListener3(WayBillDetailActivity a, ConfirmDialog confirmdialog) {
        activity = a;
        dialog = confirmdialog;
    }

    public void onCancel(DialogInterface dialoginterface) {
        dialog.cancel();
        activity.finish();
    }
}
