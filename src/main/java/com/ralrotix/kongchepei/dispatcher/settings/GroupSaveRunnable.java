/*
 * Posted by CreateGroupCallback.onSuccess. It reads the current group from DispatcherSession and
 * stores it on the callback's DispatcherUserDetailActivity. It then lets the activity apply its
 * photo URLs and saves the group in the background with the activity as callback.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.parse.JFLogisticGroupProxy;

class GroupSaveRunnable implements Runnable {

  final CreateGroupCallback callback;

  GroupSaveRunnable(CreateGroupCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    JFUserDispatcher user = (JFUserDispatcher) JFUserFactory.getInstance().getCurrentLoginUser();
    
    JFLogisticGroup logisticGroup = DispatcherSession.getCurrentGroup();
    // With no current group in the session, the run ends without saving anything.
    if (null == logisticGroup) {
      return;
    }
    user.isCreatorOfLogisticGroup(logisticGroup);
    this.callback.activity.logisticGroup = logisticGroup;
    this.callback.activity.applyPhotoUrls();

    ((JFLogisticGroupProxy) this.callback.activity.logisticGroup).saveInBackground(callback.activity);
  }

}
