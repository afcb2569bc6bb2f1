/*
 * Negative-button handler of the insurance prompt: it closes the dialog, sets RESULT_CANCELED (0)
 * through finishWithResult and finishes the activity.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

import com.ralrotix.kongchepei.widget.ConfirmDialog;

class DialogCancelExitClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final InsuranceDialogRunnable dialogRunnable;

    DialogCancelExitClickListener(InsuranceDialogRunnable insurancedialogrunnable, ConfirmDialog confirmdialog) {
        dialogRunnable = insurancedialogrunnable;
        dialog = confirmdialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // finishWithResult(0) sets purchased to false and objectId is still set, so onDestroy
        // later removes the pending id.
        dialogRunnable.activity.finishWithResult(0);
        dialogRunnable.activity.finish();
    }
}
