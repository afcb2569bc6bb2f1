/*
 * Shows a long operation-succeeded toast using DispatcherManagerInventNotificationActivity as
 * context, then finishes that activity, closing the invitation screen.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.widget.Toast;

import com.ralrotix.kongchepei.dispatcher.R;

class FinishSuccessRunnable implements Runnable {

  final DispatcherManagerInventNotificationActivity activity;

  FinishSuccessRunnable(DispatcherManagerInventNotificationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Toast.makeText(activity, R.string.operation_succeed, Toast.LENGTH_LONG).show();
    activity.finish();
  }

}
