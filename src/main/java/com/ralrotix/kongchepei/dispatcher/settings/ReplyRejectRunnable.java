/*
 * Counterpart of ReplyAcceptRunnable: it sends a false reply for the invitation in the activity's
 * messageId, with the activity as callback. It does not mark DriverListFragment for refresh.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUserDispatcher;

class ReplyRejectRunnable implements Runnable {

  final DispatcherManagerInventNotificationActivity activity;

  ReplyRejectRunnable(DispatcherManagerInventNotificationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    ((JFUserDispatcher) JFUserFactory.getInstance().getCurrentLoginUser()).replyGroupManagerInvitation(activity.messageId,
        false, activity);
  }

}
