/*
 * Shows the generic operation-failed toast via the application context and closes the progress
 * dialog of the owning GroupFetchCallback's activity. Unlike OperationFailedRunnable, it leaves
 * isSaving untouched.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.widget.Toast;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.dispatcher.R;

class FailureToastRunnable implements Runnable {

  final GroupFetchCallback owner;

  FailureToastRunnable(GroupFetchCallback r) {
    this.owner = r;
  }

  @Override
  public void run() {
    Toast.makeText(ActivityRegistry.getAppContext(), R.string.operation_failed, Toast.LENGTH_LONG).show();
    owner.activity.cancelDialog();
  }

}
