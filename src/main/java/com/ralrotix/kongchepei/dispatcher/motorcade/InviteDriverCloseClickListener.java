/*
 * Click handler that finishes the invite driver screen at once, without clearing its inputs or
 * dialogs first.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.view.View;

class InviteDriverCloseClickListener implements View.OnClickListener {

    final DispatcherInviteDriverActivity activity;

    InviteDriverCloseClickListener(DispatcherInviteDriverActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
