/*
 * Packs a push message and picks a delivery route for it. The routes are: broadcast to every user
 * of a type, push to a tag, hand the message straight to the local handler registry, or look up
 * the receiver's push channel and push to it. Messages that implement RecipientAddressAdjuster
 * first adjust their address asynchronously, and dispatch resumes from a Resume callback. Network
 * results come back through PushSendCallback, which forwards them to the caller's optional
 * callback.
 */
package com.ralrotix.kongchepei.pushservice.getui;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseMessageImpl;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageSender;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;
import com.ralrotix.kongchepei.pushservice.RecipientAddressAdjuster;
import com.ralrotix.kongchepei.pushservice.impl.HandlerRegistryImpl;

public class GetuiPushSender implements PushMessageSender {
    /**
     * Receiver info is packed into the message here. If packing fails, the caller gets
     * ERR_NO_VALUE_FOUND and nothing is sent.
     */
    final void dispatchPushWithInfo(
            final JFUserLightInfo receiverInfo,
            final PushMessage pushMessage,
            JFCallback callback) {
        JFParseMessageImpl jfParseMessage = (JFParseMessageImpl)pushMessage;
        if (!jfParseMessage.pack(receiverInfo)) {
            // Failed to prepare the message package.
            AppLogger.debug("There are error in push message, pushing " + pushMessage.getClass().getSimpleName() + " aborted");
            if (callback != null) callback.onUserError(new JFUserException(JFUserException.ERR_NO_VALUE_FOUND, "The push message is incomplete"));
            return;
        }
        long sendTime = System.currentTimeMillis();

        // The route is chosen from the message's own receiver info after pack, not from the
        // receiverInfo argument.
        JFUserLightInfo receiver = pushMessage.getReceiverInfo();

        // Unlike dispatchPush, this method tests for the broadcast-to-type case before checking
        // whether the receiver has a valid object.
        if (JFUserFactory.getInstance().isAnyUser(receiver)) {
            JFUser.UserType userType = receiver.getUserType();
            PushProxy pushProxy = PushProxyFactory.getProxy(userType);
            pushProxy.pushToUserType(pushMessage.getData().toString(), userType, new PushSendCallback(this,callback));
        } else if (!receiver.isValidObject()) {
            String receiverTag = pushMessage.getReceiversTag();
            if (receiverTag != null) {
                PushProxy pushProxy = PushProxyFactory.getProxy(pushMessage.getReceiversTagUserType());
                pushProxy.pushToTag(pushMessage.getData().toString(), receiverTag,new PushSendCallback(this,callback));
            } else {
                // This error is thrown to the caller synchronously and is not passed to the
                // callback.
                throw new IllegalArgumentException(
                        "The pushmessage must specify reciever objectid or receviersTag.");
            }
        } else if (receiver.isReceiverSelf()) {
            // just dispatch this message
            PushServiceManager serviceManager = PushServiceManager.getInstance();
            ((HandlerRegistryImpl) serviceManager.getHandlerRegistry()).handleMessage(pushMessage);
        } else {
            // Since we may not have all the info of the receiver, such as pushChannel,
            // query the user with receiver's object id.
            JFUserFactory.getInstance().fetchObject(JFUser.class,
                    new String[] { receiver.getUserObjectId() },
                    new PushChannelFetchListener(this,pushMessage,callback));
        }
    }

    final void dispatchPush(final PushMessage pushMessage, JFCallback callback) {
        JFParseMessageImpl jfParseMessage = (JFParseMessageImpl)pushMessage;
        // Packs the message without outside receiver info; a failure is reported the same way as
        // in dispatchPushWithInfo.
        if (!jfParseMessage.pack()) {
            // Failed to prepare the message package.
            AppLogger.debug("There are error in push message, pushing " + pushMessage.getClass().getSimpleName() + " aborted");
            if (callback != null) callback.onUserError(new JFUserException(JFUserException.ERR_NO_VALUE_FOUND, "The push message is incomplete"));
            return;
        }
        long sendTime = System.currentTimeMillis();

        JFUserLightInfo receiver = pushMessage.getReceiverInfo();
        // Order here is: invalid receiver (tag route), then self, then any-user broadcast, then
        // channel lookup. Changing the order changes which route wins when a receiver matches more
        // than one test.
        if (!receiver.isValidObject()) {
            String receiverTag = pushMessage.getReceiversTag();
            if (receiverTag != null) {
                JFUser.UserType userType = pushMessage.getReceiversTagUserType();
                PushProxy pushProxy = PushProxyFactory.getProxy(userType);
                // Uses pushToTagOfType, which also passes the user type, where
                // dispatchPushWithInfo uses pushToTag.
                pushProxy.pushToTagOfType(pushMessage.getData().toString(),userType,receiverTag,new PushSendCallback(this,callback));
            } else {
                throw new IllegalArgumentException(
                        "The pushmessage must specify reciever objectid or receviersTag.");
            }
        } else if (receiver.isReceiverSelf()) {
            // just dispatch this message
            PushServiceManager serviceManager = PushServiceManager.getInstance();
            ((HandlerRegistryImpl) serviceManager.getHandlerRegistry()).handleMessage(pushMessage);
        } else if (JFUserFactory.getInstance().isAnyUser(receiver)) {
            JFUser.UserType userType = receiver.getUserType();
            PushProxy pushProxy = PushProxyFactory.getProxy(userType);
            pushProxy.pushToUserType(pushMessage.getData().toString(), userType,new PushSendCallback(this,callback));
        } else {
            // Since we may not have all the info of the receiver, such as pushChannel,
            // query the user with receiver's object id.
            JFUserFactory.getInstance().fetchObject(JFUser.class,
                    new String[] { receiver.getUserObjectId() },
                    new PushChannelQueryListener(this,pushMessage,callback));
        }
    }

    @Override
    public void sendToUser(JFUserLightInfo receiverInfo, PushMessage pushMessage, JFCallback callback) {
        GetuiPushSender pusher = this;
        // Dispatch waits until adjustRecipentAddress reports success. Errors from the adjustment
        // go straight to the caller's callback.
        if (pushMessage instanceof RecipientAddressAdjuster) {
            ((RecipientAddressAdjuster) pushMessage).adjustRecipentAddress(
                new ResumePushWithInfoCallback(this,receiverInfo, pushMessage, callback)
            );
        } else {
            pusher.dispatchPushWithInfo(receiverInfo,pushMessage, callback);
        }
    }

    @Override
    public void send(PushMessage message){
        // The send runs with a null callback, so its outcome reaches no caller.
        sendWithCallback(message, null);
    }

    @Override
    public void sendWithCallback(PushMessage pushMessage, JFCallback callback) {
        GetuiPushSender pusher = this;
        if (pushMessage instanceof RecipientAddressAdjuster) {
            ((RecipientAddressAdjuster) pushMessage).adjustRecipentAddress(
                    new ResumePushCallback(this,pushMessage, callback)
            );
        } else {
            pusher.dispatchPush(pushMessage,callback);
        }
    }

}
