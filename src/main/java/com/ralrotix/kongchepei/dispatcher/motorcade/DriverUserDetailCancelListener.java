/*
 * Runs when a dialog on the driver detail screen is cancelled: it cancels the result dialog and
 * finishes the screen, the same steps as the cancel button's click handler.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.content.DialogInterface;

class DriverUserDetailCancelListener implements DialogInterface.OnCancelListener {

    final DispatcherDriverUserDetailActivity activity;

    DriverUserDetailCancelListener(DispatcherDriverUserDetailActivity parent) {
        activity = parent;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.resultDialog.cancel();
        activity.finish();
    }

}
