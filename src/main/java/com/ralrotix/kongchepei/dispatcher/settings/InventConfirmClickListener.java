/*
 * Confirm-button handler for the invitation screen; it clears the session's current group first.
 * With AppConfig.enableAnimation it closes dialog 2, sends the request and finishes. Otherwise it
 * posts one ReplyAcceptRunnable to the main handler and shows dialog 3.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.view.View;
import android.widget.Toast;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;

class InventConfirmClickListener implements View.OnClickListener {

  final DispatcherManagerInventNotificationActivity activity;

  InventConfirmClickListener(DispatcherManagerInventNotificationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    DispatcherSession.clearCurrentGroup();
    if (AppConfig.enableAnimation) {
      activity.dismissDialog(2);
      activity.sendInventRequest(true);
      activity.finish();
    } else {

      // operationStarted is set after the first tap, so later taps only toast and show dialog 3
      // again.
      if (!activity.operationStarted) {
        activity.mMainHandler.post(new ReplyAcceptRunnable(this));
      } else {
        Toast.makeText(activity, R.string.toast_finish_pre_operation, Toast.LENGTH_LONG).show();
      }
      activity.showDialog(3);
      activity.operationStarted = true;
    }
  }

}
