/*
 * Confirm-button handler for the ConfirmDialog it is built with. It sets isSaving on
 * DispatcherUserDetailActivity, shows the progress dialog and starts refreshGroupInfo, and only
 * then dismisses the confirm dialog.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.view.View;

import com.ralrotix.kongchepei.widget.ConfirmDialog;

class DisbandConfirmListener implements View.OnClickListener {

  final DispatcherUserDetailActivity activity;
  final ConfirmDialog dialog;

  DisbandConfirmListener(DispatcherUserDetailActivity activity, ConfirmDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View btn) {
    this.activity.isSaving = true;
    this.activity.createDialog();
    this.activity.refreshGroupInfo();
    this.dialog.dismiss();
  }

}
