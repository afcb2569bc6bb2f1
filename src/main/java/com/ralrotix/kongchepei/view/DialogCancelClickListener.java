/*
 * Click handler that only cancels the confirmation dialog it was built with and leaves the
 * activity open; InsuranceDialogRunnable sets it as the dialog's positive button.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

import com.ralrotix.kongchepei.widget.ConfirmDialog;

class DialogCancelClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final InsuranceDialogRunnable dialogRunnable;

    DialogCancelClickListener(InsuranceDialogRunnable insurancedialogrunnable, ConfirmDialog confirmdialog) {
        dialogRunnable = insurancedialogrunnable;
        dialog = confirmdialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
