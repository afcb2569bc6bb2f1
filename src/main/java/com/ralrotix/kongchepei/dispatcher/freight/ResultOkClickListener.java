/*
 * OK button of DispatcherCreateWaybillActivity's resultDialog. It cancels the dialog and finishes
 * the activity with RESULT_OK, putting the stored flag under "result". The flag, not the result
 * code, carries the outcome to the caller.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ResultOkClickListener implements View.OnClickListener {

    DispatcherCreateWaybillActivity activity;
    boolean result;

    ResultOkClickListener(DispatcherCreateWaybillActivity activity, boolean result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        activity.resultDialog.cancel();
        Intent intent = new Intent();
        intent.putExtra("result", result);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
