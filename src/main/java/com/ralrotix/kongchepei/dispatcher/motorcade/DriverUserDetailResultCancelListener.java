/*
 * Runs when the result dialog on the driver detail screen is cancelled: it returns RESULT_OK with
 * a boolean "result" extra holding the stored outcome, then closes the screen.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class DriverUserDetailResultCancelListener implements DialogInterface.OnCancelListener {

    final DispatcherDriverUserDetailActivity activity;
    /**
     * Outcome fixed at construction and sent back unchanged.
     */
    final boolean success;

    DriverUserDetailResultCancelListener(DispatcherDriverUserDetailActivity parent,
                                         boolean result) {
        activity = parent;
        success = result;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.resultDialog.cancel();
        Intent intent = new Intent();
        intent.putExtra("result", success);
        // RESULT_OK is set even when success is false, so the caller must read the "result" extra
        // to tell a failure from a success.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
