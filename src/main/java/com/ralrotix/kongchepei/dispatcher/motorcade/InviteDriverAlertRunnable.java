/*
 * Closes the invite screen's progress dialog and then shows its error dialog when run, the same
 * steps as InviteDriverPromptRunnable.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class InviteDriverAlertRunnable implements Runnable {

    final DispatcherInviteDriverActivity activity;

    InviteDriverAlertRunnable(DispatcherInviteDriverActivity parent) {
        activity = parent;
    }

    @Override
    public void run() {
        activity.cancelDialog();
        activity.errorDialog.show();
    }

}
