/*
 * Push listener for DispatcherManagerAuthor. Any received push reloads the author's data. A tapped
 * push is cast to JFReplyDispatcherToLogisticGroupMessage and lowers the author's invitedCount by
 * one, so tapping a push of another type throws ClassCastException.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.content.Context;

import com.ralrotix.kongchepei.model.pushmessage.JFReplyDispatcherToLogisticGroupMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageListener;

class ReplyPushListener implements PushMessageListener {

  final DispatcherManagerAuthor author;

  ReplyPushListener(DispatcherManagerAuthor author) {
    this.author = author;
  }

  public void onReply(Context context, JFReplyDispatcherToLogisticGroupMessage message) {
    this.author.invitedCount--;
  }

  @Override
  public void onReceive(Context context, PushMessage message) {
    this.author.queryData(this.author);
  }

  @Override
  public void onClick(Context context, PushMessage message) {
    onReply(context, (JFReplyDispatcherToLogisticGroupMessage) message);
  }

}
