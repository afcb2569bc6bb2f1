/*
 * Captures a group, a phone and params. run() asks that group to invite the phone's dispatcher to
 * be a manager, with results going to the author's queryHelper.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import com.ralrotix.kongchepei.model.JFLogisticGroup;

import java.util.Map;

class InviteRunnable implements Runnable {

  final DispatcherManagerAuthor author;
  final JFLogisticGroup group;
  final String phone;
  final Map params;

  InviteRunnable(DispatcherManagerAuthor author, JFLogisticGroup group, String phone, Map params) {
    this.author = author;
    this.group = group;
    this.phone = phone;
    this.params = params;
  }

  @Override
  public void run() {
    this.group.inviteDispatcherToBeManager(phone, params, author.queryHelper);
  }

}
