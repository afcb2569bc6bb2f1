/*
 * Receives the outcome of saving a user's push channel and only logs it. Errors are logged as
 * warnings and passed on to no one, so a failed save does not stop the caller.
 */
package com.ralrotix.kongchepei.pushservice.getui;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;

class PushChannelUpdateCallback implements JFCallback {
    final JFGetuiPushReceiverImpl receiver;
    final String channel;
    PushChannelUpdateCallback(JFGetuiPushReceiverImpl receiver, String channel) {
        this.receiver = receiver;
        this.channel = channel;
    }

    @Override
    public void onServerError(JFIOException exception) {
        AppLogger.error("WARNING: Failed to update user push channel, the user might not be able to get push", exception);
    }

    @Override
    public void onUserError(JFUserException exception) {
        AppLogger.error("WARNING: Failed to update user push channel, the user might not be able to get push.", exception);
    }

    @Override
    public void onSuccess() {
        // The channel given at construction is logged, which helps match log lines to the update
        // that succeeded.
        AppLogger.debug("Updated the user pushchannnel to " + channel);
    }
}
