/*
 * OK-button handler for the activity's confirmDialog: it cancels the dialog and closes the
 * activity with a result.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DriverResultOkClickListener implements View.OnClickListener {

    DispatcherCreateWaybillToDriverActivity activity;
    boolean result;

    DriverResultOkClickListener(DispatcherCreateWaybillToDriverActivity activity, boolean result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.cancel();
        Intent intent = new Intent();
        // The result code is RESULT_OK whether the flag is true or false, so the caller must read
        // the "result" extra to learn the outcome.
        intent.putExtra("result", result);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
