/*
 * Reverse of ShowDialogOneClickListener: shows managed dialog 1, then dismisses dialog 2.
 * Activity.dismissDialog throws if dialog 2 was never shown.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.view.View;

class ShowDialogTwoClickListener implements View.OnClickListener {

  final DispatcherManagerInventNotificationActivity activity;

  ShowDialogTwoClickListener(DispatcherManagerInventNotificationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showDialog(1);
    activity.dismissDialog(2);
  }

}
