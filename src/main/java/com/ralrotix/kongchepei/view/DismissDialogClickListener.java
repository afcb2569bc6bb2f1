/*
 * Button listener that dismisses the given confirm dialog and then triggers the activity's
 * finishWayBillAction. Its behaviour matches DismissDialogCallListener.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

import com.ralrotix.kongchepei.widget.ConfirmDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final WayBillDetailActivity activity;
    final ConfirmDialog dialog;

    DismissDialogClickListener(WayBillDetailActivity a, ConfirmDialog confirmdialog) {
        activity = a;
        dialog = confirmdialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
        activity.finishWayBillAction();
    }
}
