/*
 * Builds the manager list a JFQueryResultListener receives. On success it walks the group's
 * getAllManagerTeamMap and keeps the user info of every mapping whose phone differs from the
 * author's dispatcher. Either error kind is forwarded unchanged to onQueryFailed.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamManagerMapping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ManagerListCallback implements JFCallback {

  final DispatcherManagerAuthor author;
  final JFQueryResultListener listener;

  ManagerListCallback(DispatcherManagerAuthor author, JFQueryResultListener listener) {
    this.author = author;
    this.listener = listener;
  }

  @Override
  public void onServerError(JFIOException exception) {
    this.listener.onQueryFailed(exception);
  }

  @Override
  public void onSuccess() {
    // Raw List types are used, so each element is cast to JFLogisticGroupTeamManagerMapping; any
    // other element throws ClassCastException.
    List members = this.author.logisticGroup.getAllManagerTeamMap();
    List list = new ArrayList();
    for (Iterator iterator = members.iterator(); iterator.hasNext();) {
      JFLogisticGroupTeamManagerMapping mapping = (JFLogisticGroupTeamManagerMapping) iterator.next();
      // leave the author's own dispatcher out of the manager list
      if (!this.author.dispatcher.getMobileNo().equals(mapping.getUserInfo().getUserPhoneNumber())) {
        // The result holds user infos, not mappings; a group whose only manager is the author
        // yields an empty list.
        list.add(mapping.getUserInfo());
      }
    }
    this.listener.onQueryResult(list);
  }

  @Override
  public void onUserError(JFUserException exception) {
    this.listener.onQueryFailed(exception);
  }

}
