/*
 * Closes the invite screen's progress dialog and shows its error dialog, the dialog that
 * InviteDriverSendClickListener later cancels after sending an SMS.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

class InviteDriverPromptRunnable implements Runnable {

    final DispatcherInviteDriverActivity activity;

    InviteDriverPromptRunnable(DispatcherInviteDriverActivity parent) {
        activity = parent;
    }

    @Override
    public void run() {
        activity.cancelDialog();
        activity.errorDialog.show();
    }

}
