/*
 * Holds the receiver info passed to sendToUser while the message adjusts its recipient address,
 * then resumes with dispatchPushWithInfo. Server and user errors from the adjustment skip dispatch
 * and go to the caller's callback when it is not null.
 */
package com.ralrotix.kongchepei.pushservice.getui;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.pushservice.PushMessage;

class ResumePushWithInfoCallback implements JFCallback {
    final GetuiPushSender pusher;
    final JFUserLightInfo receiverInfo;
    final PushMessage message;
    final JFCallback callback;
    ResumePushWithInfoCallback(GetuiPushSender pusher, JFUserLightInfo receiverInfo,PushMessage m,JFCallback callback) {
        this.pusher = pusher;
        this.receiverInfo = receiverInfo;
        message = m;
        this.callback = callback;
    }

    @Override
    public void onServerError(JFIOException exception) {
        if(callback!=null) callback.onServerError(exception);
    }

    @Override
    public void onSuccess() {
        // The receiver info is the one captured at construction, before adjustment. Any receiver
        // change must come from the message itself once pack runs.
        pusher.dispatchPushWithInfo(receiverInfo, message, callback);
    }

    @Override
    public void onUserError(JFUserException exception) {
        if(callback!=null) callback.onUserError(exception);
    }
}
