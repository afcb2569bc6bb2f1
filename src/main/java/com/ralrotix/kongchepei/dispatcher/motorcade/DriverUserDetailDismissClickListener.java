/*
 * Last step of driver removal: closes the confirmation dialog, then asks the detail screen to
 * remove the driver from the team.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.view.View;

class DriverUserDetailDismissClickListener implements View.OnClickListener {

    final DispatcherDriverUserDetailActivity activity;

    DriverUserDetailDismissClickListener(DispatcherDriverUserDetailActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View view) {
        activity.removeConfirmDialog.cancel();
        activity.removeDriverFromTeam();
    }

}
