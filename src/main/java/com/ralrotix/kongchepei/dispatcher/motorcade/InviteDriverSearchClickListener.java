/*
 * Click handler that closes the invite dialog and then opens the driver's detail screen through
 * the invite activity's openDriverDetail.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.view.View;

class InviteDriverSearchClickListener implements View.OnClickListener {

    final DispatcherInviteDriverActivity activity;

    InviteDriverSearchClickListener(DispatcherInviteDriverActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View view) {
        activity.inviteDialog.cancel();
        activity.openDriverDetail();
    }

}
