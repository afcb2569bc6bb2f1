/*
 * Continues a directed push after the receiver's user record has been fetched for
 * dispatchPushWithInfo. It takes the push channel from the first result and pushes to it. If the
 * message implements PushMarker, it is then written back to the message store. An empty result
 * reports ERR_USER_NOT_EXIST to the callback.
 */
package com.ralrotix.kongchepei.pushservice.getui;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.pushservice.PushMarker;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageStore;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import java.util.List;

class PushChannelFetchListener implements JFQueryResultListener {
    final GetuiPushSender pusher;
    final PushMessage message;
    final JFCallback callback;
    PushChannelFetchListener(GetuiPushSender pusher, PushMessage message,JFCallback callback) {
        this.pusher = pusher;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onQueryFailed(JFException exception) {
        // Passes the query failure to callbackBasedOnException, which picks the callback method to
        // call.
        JFException.callbackBasedOnException(callback, exception);
    }

    @Override
    public void onQueryResult(List results) {
        if (results.size() > 0) {
            JFUser receiver = (JFUser) results.get(0);
            // The proxy is chosen by the user type in the message's receiver info, while the
            // channel comes from the fetched record. Only the first result is used.
            JFUser.UserType userType = message.getReceiverInfo().getUserType();
            String pushChannel = receiver.getPushChannel();

            PushProxy pushProxy = PushProxyFactory.getProxy(userType);
            pushProxy.pushToChannel(message.getData().toString(), pushChannel, new PushSendCallback(pusher,callback));
            // The store update runs right after the push is started, not after PushSendCallback
            // reports success.
            if (message instanceof PushMarker) {
                PushMessageStore messageStore = PushServiceManager.getInstance().getMessageStore();
                messageStore.updateMessage(message);
            }
        } else if (callback != null) {
            callback.onUserError(new JFUserException(JFUserException.ERR_USER_NOT_EXIST, "Not found the receiver"));
        }
    }
}
