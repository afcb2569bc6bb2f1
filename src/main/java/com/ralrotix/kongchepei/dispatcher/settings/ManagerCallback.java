/*
 * Callback whose outcomes act on the owning GroupFetchCallback's activity. Success clears
 * isSaving, closes the progress dialog, refreshes the logged-in user in the background and
 * finishes the activity. Both error kinds close the dialog and toast a failure through the
 * application context; a user error also sets hasTeamsNotEmpty.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.widget.Toast;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.dispatcher.R;

class ManagerCallback implements JFCallback {

  final GroupFetchCallback owner;

  ManagerCallback(GroupFetchCallback r) {
    this.owner = r;
  }

  @Override
  public void onServerError(JFIOException exception) {
    owner.activity.cancelDialog();
    Toast.makeText(ActivityRegistry.getAppContext(), R.string.operation_failed, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onSuccess() {
    owner.activity.isSaving = false;
    owner.activity.cancelDialog();    
    JFUserFactory.getInstance().getCurrentLoginUser().refreshInBackground(null);
    owner.activity.finish();
  }

  @Override
  public void onUserError(JFUserException exception) {
    owner.activity.cancelDialog();
    Toast.makeText(ActivityRegistry.getAppContext(), R.string.operation_failed, Toast.LENGTH_LONG).show();
    owner.activity.hasTeamsNotEmpty = true;
  }

}
