/*
 * Handles the result of inviting a dispatcher to manage a group for DispatcherManagerAuthor. On
 * success it runs FeedbackCallback's handling and then reloads the author's data. A user error
 * with code 20109 shows a notice dialog in place of the inherited error handling.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.app.Activity;
import android.content.Intent;

import com.ralrotix.kongchepei.common.FeedbackCallback;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

class AuthorInviteCallback extends FeedbackCallback {

  final DispatcherManagerAuthor author;

  AuthorInviteCallback(DispatcherManagerAuthor author, Activity activity, int activityId, boolean changeDelivering,
      boolean checkGroup, Intent resultIntent) {
    super(activity, activityId, changeDelivering, checkGroup, resultIntent);
    this.author = author;
  }

  @Override
  public void onSuccess() {
    super.onSuccess();
    this.author.queryData(this.author);
  }

  @Override
  public void onUserError(JFUserException exception) {
    int code = exception.getCode();
    if (code == 20109) {
      ConfirmDialog dialog = new ConfirmDialog(this.author, R.string.confirm, 0, 0, false);
      dialog.setMessage(R.string.notice_another_group_manager);
      dialog.show();
      // On this branch the author's progress dialog is closed here, alongside showing the notice.
      this.author.cancelDialog();
    } else {
      super.onUserError(exception);
    }
  }

}
