/*
 * Ends the pay flow after a balance-sheet save. Each of the three outcomes clears the activity's
 * paying flag, dismisses its dialog and returns the result, so a failed save leads the user to the
 * same place as a successful one.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;

class BalanceSheetSaveCallback implements JFCallback {
    final PayCenterActivity activity;
    
    BalanceSheetSaveCallback(PayCenterActivity act) {
        activity = act;
    }

    @Override
    public void onServerError(JFIOException e) {
        activity.paying = false;
        activity.cancelDialog();
        activity.returnResult();
    }

    @Override
    public void onSuccess() {
        activity.paying = false;
        activity.cancelDialog();
        activity.returnResult();
    }

    @Override
    public void onUserError(JFUserException e) {
        activity.paying = false;
        activity.cancelDialog();
        activity.returnResult();
    }
}
