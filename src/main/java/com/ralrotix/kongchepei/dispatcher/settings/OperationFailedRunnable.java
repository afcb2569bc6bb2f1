/*
 * Resets the owning GroupFetchCallback's activity after a failure. It clears isSaving, closes the
 * progress dialog and shows the generic failed toast through the application context.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.widget.Toast;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.dispatcher.R;

class OperationFailedRunnable implements Runnable {

  final GroupFetchCallback owner;

  OperationFailedRunnable(GroupFetchCallback r) {
    this.owner = r;
  }

  @Override
  public void run() {
    owner.activity.isSaving = false;
    owner.activity.cancelDialog();
    Toast.makeText(ActivityRegistry.getAppContext(), R.string.operation_failed, Toast.LENGTH_LONG).show();
  }

}
