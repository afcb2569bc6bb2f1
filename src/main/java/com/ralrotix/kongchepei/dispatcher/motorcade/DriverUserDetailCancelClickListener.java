/*
 * Click handler that cancels the driver detail screen's result dialog and then finishes the
 * screen, so the dialog is closed before its activity goes.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.view.View;

class DriverUserDetailCancelClickListener implements View.OnClickListener {

    final DispatcherDriverUserDetailActivity activity;

    DriverUserDetailCancelClickListener(DispatcherDriverUserDetailActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View view) {
        activity.resultDialog.cancel();
        activity.finish();
    }

}
