/*
 * Posted by InventConfirmClickListener. It replies true to the group-manager invitation named by
 * the activity's messageId, with that activity as callback, then marks DriverListFragment for
 * refresh. The current login user is cast to JFUserDispatcher, so any other user type throws.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.motorcade.DriverListFragment;
import com.ralrotix.kongchepei.model.JFUserDispatcher;

class ReplyAcceptRunnable implements Runnable {

  final InventConfirmClickListener source;

  ReplyAcceptRunnable(InventConfirmClickListener r) {
    this.source = r;
  }

  @Override
  public void run() {
    JFUserDispatcher user = (JFUserDispatcher) JFUserFactory.getInstance().getCurrentLoginUser();
    user.replyGroupManagerInvitation(source.activity.messageId, true, source.activity);
    DriverListFragment.markNeedsRefresh();
  }
  

}
