/*
 * Click handler that opens the driver detail screen's removal dialog, the first step before the
 * confirm and dismiss handlers run.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.view.View;

class DriverUserDetailDialogClickListener implements View.OnClickListener {

    final DispatcherDriverUserDetailActivity activity;

    DriverUserDetailDialogClickListener(DispatcherDriverUserDetailActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View view) {
        activity.removeDialog.show();
    }

}
