/*
 * Shows the server-failure registration toast using DispatcherManagerInventNotificationActivity as
 * context, then finishes that activity. Unlike RegisterRedirectRunnable, it opens no other screen.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.widget.Toast;

import com.ralrotix.kongchepei.dispatcher.R;

class RegisterFailedRunnable implements Runnable {

  final DispatcherManagerInventNotificationActivity activity;

  RegisterFailedRunnable(DispatcherManagerInventNotificationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    
    Toast.makeText(activity, R.string.toast_register_server_failed, Toast.LENGTH_LONG).show();
    activity.finish();
  }

}
