/*
 * Click handler for the driver detail result dialog's button, doing the same as the result cancel
 * listener: close the dialog, return RESULT_OK with the stored outcome under "result", finish.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DriverUserDetailResultClickListener implements View.OnClickListener {

    final DispatcherDriverUserDetailActivity activity;
    final boolean success;

    DriverUserDetailResultClickListener(DispatcherDriverUserDetailActivity parent,
                                        boolean result) {
        activity = parent;
        success = result;
    }

    @Override
    public void onClick(View view) {
        activity.resultDialog.cancel();
        Intent intent = new Intent();
        intent.putExtra("result", success);
        // setResult is called before finish so the calling screen receives this extra.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
