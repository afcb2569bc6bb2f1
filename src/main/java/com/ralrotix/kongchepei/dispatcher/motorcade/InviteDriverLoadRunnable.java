/*
 * Closes the invite screen's progress dialog and then starts the invite when run, so the dialog is
 * gone before inviteDriver begins.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class InviteDriverLoadRunnable implements Runnable {

    final DispatcherInviteDriverActivity activity;

    InviteDriverLoadRunnable(DispatcherInviteDriverActivity parent) {
        activity = parent;
    }

    @Override
    public void run() {
        activity.cancelDialog();
        activity.inviteDriver();
    }

}
