/*
 * Turns the proxy's raw network response into the caller's JFCallback. Any exception becomes a
 * server error, and any JSON response counts as success.
 */
package com.ralrotix.kongchepei.pushservice.getui;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.request.ResponseListener;

import org.json.JSONObject;

class PushSendCallback implements ResponseListener {
    final GetuiPushSender pusher;
    private JFCallback callback;

    PushSendCallback(GetuiPushSender pusher, JFCallback callback){
        this.pusher = pusher;
        this.callback = callback;
    }
    @Override
    public void onError(Exception exception) {
        // The exception is wrapped before the null check, even if no one will receive it.
        JFIOException parseIOException = new JFIOException(exception);
        if(callback!=null)
            this.callback.onServerError(parseIOException);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if(callback!=null)
            this.callback.onSuccess();
    }
}
