/*
 * Wires a confirm-dialog button so that one click cancels the dialog and then finishes the waybill
 * detail activity, closing the prompt and the screen together.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

import com.ralrotix.kongchepei.widget.ConfirmDialog;

class CancelDialogFinishListener implements View.OnClickListener {
    final WayBillDetailActivity activity;
    final ConfirmDialog dialog;

    CancelDialogFinishListener(WayBillDetailActivity a, ConfirmDialog confirmdialog) {
        activity = a;
        dialog = confirmdialog;
    }

    public void onClick(View view) {
        dialog.cancel();
        activity.finish();
    }
}
