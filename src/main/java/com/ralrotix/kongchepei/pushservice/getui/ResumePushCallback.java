/*
 * Waits for a message's recipient address adjustment to finish and then resumes dispatchPush with
 * the original callback. Adjustment errors go to that callback when it is set.
 */
package com.ralrotix.kongchepei.pushservice.getui;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.pushservice.PushMessage;

class ResumePushCallback implements JFCallback {
    final GetuiPushSender pusher;
    final PushMessage message;
    final JFCallback callback;
    ResumePushCallback(GetuiPushSender pusher, PushMessage m,JFCallback callback) {
        this.pusher = pusher;
        message = m;
        this.callback = callback;
    }

    @Override
    public void onServerError(JFIOException exception) {
        if(callback!=null) callback.onServerError(exception);
    }

    @Override
    public void onSuccess() {
        // Success only means the address was adjusted. The push outcome comes later through the
        // same callback.
        pusher.dispatchPush(message,callback);
    }

    @Override
    public void onUserError(JFUserException exception) {
        if(callback!=null) callback.onUserError(exception);
    }
}
