/*
 * Shows the user-failure registration toast, then starts RegisterAgreementActivity from the
 * invitation-notification activity. Only after the agreement screen is launched does it finish the
 * current activity, so the user lands on the agreement screen.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.content.Intent;
import android.widget.Toast;

import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.view.RegisterAgreementActivity;

class RegisterRedirectRunnable implements Runnable {

  final DispatcherManagerInventNotificationActivity activity;

  RegisterRedirectRunnable(DispatcherManagerInventNotificationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Toast.makeText(activity, R.string.toast_register_user_failed, Toast.LENGTH_LONG).show();
    Intent intent = new Intent(activity, RegisterAgreementActivity.class);
    activity.startActivity(intent);
    activity.finish();
  }

}
