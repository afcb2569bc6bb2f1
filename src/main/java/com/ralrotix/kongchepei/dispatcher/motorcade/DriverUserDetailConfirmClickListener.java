/*
 * Confirm click in the driver removal flow: closes the first removal dialog, then shows the final
 * confirmation only if the session passes the super manager check.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.view.View;

import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;

class DriverUserDetailConfirmClickListener implements View.OnClickListener {

    final DispatcherDriverUserDetailActivity activity;

    DriverUserDetailConfirmClickListener(DispatcherDriverUserDetailActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View view) {
        activity.removeDialog.cancel();
        // When the check fails nothing else is shown; the first dialog is already closed, so the
        // removal flow just ends here.
        if (DispatcherSession.checkSuperManagerPermission(activity))
            activity.removeConfirmDialog.show();
    }

}
