/*
 * Ends DispatcherCreateWaybillActivity when a dialog is cancelled, returning RESULT_OK with the
 * stored boolean under "result". The caller can tell the outcome apart only by that extra, not by
 * the result code.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    DispatcherCreateWaybillActivity activity;
    boolean result;

    FinishOnCancelListener(DispatcherCreateWaybillActivity activity, boolean result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
