/*
 * OK-button handler for the notice dialog of checkAndFinish: it closes the dialog and finishes the
 * activity, and onDestroy then releases any pending id.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

import com.ralrotix.kongchepei.widget.ConfirmDialog;

class DialogFinishClickListener implements View.OnClickListener {
    final WayBillInsuranceActivity activity;
    final ConfirmDialog dialog;

    DialogFinishClickListener(WayBillInsuranceActivity waybillinsuranceactivity, ConfirmDialog confirmdialog) {
        activity = waybillinsuranceactivity;
        dialog = confirmdialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.finish();
    }
}
