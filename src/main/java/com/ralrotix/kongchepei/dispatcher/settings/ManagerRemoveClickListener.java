/*
 * Remove-button handler whose clicked view carries a manager's JFUserMiniInfo as its tag; a null
 * tag does nothing. With AppConfig.enableAnimation the author's requestRemoval takes over.
 * Otherwise removeManager is called directly with the author's queryHelper, and a progress dialog
 * opens.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.view.View;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.model.common.JFUserMiniInfo;

class ManagerRemoveClickListener implements View.OnClickListener {

  final DispatcherManagerAuthor author;

  ManagerRemoveClickListener(DispatcherManagerAuthor author) {
    this.author = author;
  }

  @Override
  public void onClick(View btn) {
    JFUserMiniInfo mini = (JFUserMiniInfo) btn.getTag();
    if (null != mini) {
      if (AppConfig.enableAnimation) {
        this.author.requestRemoval(this.author.logisticGroup, mini);
      } else {
        this.author.logisticGroup.removeManager(mini.getUserObjectId(), this.author.queryHelper);
        this.author.createDialog();
      }
    }
  }

}
