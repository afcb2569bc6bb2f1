/*
 * Shows an alert on the activity that ActivityRegistry reports as current. The message is
 * label_create_waybill_for_driver_success or label_create_waybill_fail, chosen by the success
 * flag, with a confirm button.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.view.CityQueryText;

class WaybillResultDialogRunnable implements Runnable {

    final IssueWaybillToDriver issuer;
    final boolean success;

    WaybillResultDialogRunnable(IssueWaybillToDriver issuer, boolean success) {
        this.issuer = issuer;
        this.success = success;
    }

    @Override
    public void run() {
        // IssueWaybillToDriver.notifyResult posts this on its handler and passes true only from
        // onSuccess.
        if (this.success) {
            CityQueryText.showAlertById(ActivityRegistry.getCurrentActivity(), 0, R.string.label_create_waybill_for_driver_success, R.string.confirm, 0, 0, false, false);
        } else {
            CityQueryText.showAlertById(ActivityRegistry.getCurrentActivity(), 0, R.string.label_create_waybill_fail, R.string.confirm, 0, 0, false, false);
        }
    }
}
