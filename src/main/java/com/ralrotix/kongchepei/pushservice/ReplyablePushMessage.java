/*
 * Push message that carries a PushReplyState and copies receiver info from another message.
 */
package com.ralrotix.kongchepei.pushservice;

public interface ReplyablePushMessage extends PushMessage {
    PushReplyState getReplyState();

    void setReplyState(PushReplyState state);

    public void copyReceiverInfo(PushMessage originalMsg);

}
