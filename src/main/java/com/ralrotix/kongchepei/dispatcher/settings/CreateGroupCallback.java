/*
 * Receives the outcome of a group-creation request for DispatcherUserDetailActivity. Both error
 * kinds show a long toast through the application context and then close the activity's progress
 * dialog. Success does no work here: it posts a GroupSaveRunnable to BaseActivity's shared work
 * handler, which does the follow-up save.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.widget.Toast;

import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.view.BaseActivity;

class CreateGroupCallback implements com.ralrotix.kongchepei.common.CreateGroupCallback {

  final DispatcherUserDetailActivity activity;

  CreateGroupCallback(DispatcherUserDetailActivity activity) {
    this.activity = activity;
  }

  /**
   * Loaded group data is not used here; GroupSaveRunnable reads the group from DispatcherSession
   * instead.
   */
  @Override
  public void onGroupLoaded(JFLogisticGroup logisticGroup) {

  }

  @Override
  public void onServerError(JFIOException exception) {
    Toast.makeText(ActivityRegistry.getAppContext(), R.string.operation_failed, Toast.LENGTH_LONG).show();
    this.activity.cancelDialog();
  }

  @Override
  public void onSuccess() {
    BaseActivity.sWorkHandler.post(new GroupSaveRunnable(this));
  }

  @Override
  public void onUserError(JFUserException exception) {
    Toast.makeText(ActivityRegistry.getAppContext(), R.string.operation_user_error, Toast.LENGTH_LONG).show();
    this.activity.cancelDialog();
  }

}
