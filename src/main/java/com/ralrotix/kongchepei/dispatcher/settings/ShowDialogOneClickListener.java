/*
 * Switches the invitation screen from managed dialog 1 to dialog 2, showing the new one before
 * dismissing the old.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.view.View;

class ShowDialogOneClickListener implements View.OnClickListener {

  final DispatcherManagerInventNotificationActivity activity;

  ShowDialogOneClickListener(DispatcherManagerInventNotificationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showDialog(2);
    activity.dismissDialog(1);
  }

}
