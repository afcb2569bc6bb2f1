/*
 * Routes incoming push messages to listeners registered by message interface. storeAndDispatch
 * first saves the message through the shared message store and writes the returned database id
 * back onto the message. It then dispatches the message through the registry held by
 * PushServiceManager, cast to this class, which starts one MessageDeliveryTask per matching
 * listener. Last, it may show a notification.
 */
package com.ralrotix.kongchepei.pushservice.impl;

import android.content.Context;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.pushmessage.JFAnswerLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFAskLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPhoneCallRecord;
import com.ralrotix.kongchepei.model.pushmessage.JFPublishFreightMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseMessageImpl;
import com.ralrotix.kongchepei.pushservice.PushHandlerRegistry;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageListener;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HandlerRegistryImpl implements PushHandlerRegistry {

	private Context context;

	public HandlerRegistryImpl(Context context) {
		this.context = context;
	}

	/**
	 * Maps a message interface Class to an ArrayList of listeners; a list is created on first
	 * registration and stays in the map even after its last listener is removed.
	 */
	private Map handlersByType = new HashMap();

	void dispatchToHandlers(Context context, PushMessage msg) {
		// Listeners are keyed by interface, so the concrete message class is mapped back to its
		// interface before the lookup; a message with no listeners is not delivered to anyone.
		Class msgInterface = JFPushMessageType.getMessageInterfazFromImpl(msg.getClass());
		List msgHandlers = (List) handlersByType.get(msgInterface);
		if (msgHandlers != null) {
			Iterator i = msgHandlers.iterator();
			while (i.hasNext()) {
				PushMessageListener handler = (PushMessageListener) i.next();
				new MessageDeliveryTask(this, context, handler)
						.execute(new PushMessage[]{msg});
			}
		}
	}

	public void handleMessage(PushMessage msg) {
		storeAndDispatch(context, msg);
	}

	@Override
	public void registerHandler(Class msgInteraface, PushMessageListener handler) {
		List msgHandlers = (List) handlersByType.get(msgInteraface);
		if (msgHandlers == null) {
			msgHandlers = new ArrayList();
			handlersByType.put(msgInteraface, msgHandlers);
		}
		// Duplicates are not checked: a handler registered twice receives each message twice, and
		// one unregisterHandler call removes only one occurrence.
		msgHandlers.add(handler);
	}

	@Override
	public void unregisterHandler(Class msgInteraface, PushMessageListener handler) {
		List msgHandlers = (List) handlersByType.get(msgInteraface);
		if (msgHandlers != null) {
			msgHandlers.remove(handler);
		}
	}


	public void storeAndDispatch(Context context, PushMessage msg) {
		// For phone call records the store inserts no message row and returns 0, so they get the
		// id "0".
		Long msgId = PushServiceManager.getInstance().getMessageStore().saveMessage(msg);
		((JFParseMessageImpl) msg).setMessageId(msgId.toString());

		// hand the message to the registered handlers
		PushHandlerRegistry registry = PushServiceManager.getInstance().getHandlerRegistry();
		((HandlerRegistryImpl) registry).dispatchToHandlers(context, msg);

		// no notification for phone call records and location messages
		if ((msg instanceof JFPhoneCallRecord)
				|| (msg instanceof JFAskLocationMessage)
				|| (msg instanceof JFAnswerLocationMessage)) {
			return;
		}

		if (msg instanceof JFPublishFreightMessage) {
			JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
			// Freight messages notify only an authenticated driver who accepts notifications;
			// other types not excluded above always notify.
			if (user != null && user.isAuthenticated() && user instanceof JFUserDriver && ((JFUserDriver) user).getAcceptNotification()) {
				PushServiceManager.getInstance().getNotificationHelper().showNotification(msg);
			}
		} else {
			PushServiceManager.getInstance().getNotificationHelper().showNotification(msg);
		}
	}

}
