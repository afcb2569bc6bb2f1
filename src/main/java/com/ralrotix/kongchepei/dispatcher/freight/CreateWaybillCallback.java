/*
 * Receives the reply to a waybill-creation request made from DispatcherCreateWaybillActivity. Each
 * of the three outcomes calls cancelDialog, sets waybillIssued to false and opens the result
 * dialog. Only onSuccess passes true, so a server error and a user error look the same to the
 * user.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;

class CreateWaybillCallback implements JFCallback {

    DispatcherCreateWaybillActivity activity;

    CreateWaybillCallback(DispatcherCreateWaybillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServerError(JFIOException e) {
        e.printStackTrace();
        activity.cancelDialog();
        activity.waybillIssued = false;
        activity.showResultDialog(false);
    }

    @Override
    public void onSuccess() {
        System.out.println("Create waybill successful");
        activity.cancelDialog();
        // waybillIssued is cleared on success as well, so after any reply the flag reads false.
        activity.waybillIssued = false;
        activity.showResultDialog(true);
    }

    @Override
    public void onUserError(JFUserException e) {
        e.printStackTrace();
        activity.cancelDialog();
        activity.waybillIssued = false;
        activity.showResultDialog(false);
    }
}
