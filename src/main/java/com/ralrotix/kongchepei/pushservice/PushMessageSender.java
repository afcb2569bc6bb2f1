/*
 * Sends push messages in three ways: plainly, with a JFCallback, or to one user given by
 * JFUserLightInfo with a callback.
 */
package com.ralrotix.kongchepei.pushservice;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;

public interface PushMessageSender {

    /**
     * Send the message.
     */
    void send(PushMessage msg);

    void sendWithCallback(PushMessage msg, JFCallback callback);

    void sendToUser(JFUserLightInfo user, PushMessage msg, JFCallback callback);
}
