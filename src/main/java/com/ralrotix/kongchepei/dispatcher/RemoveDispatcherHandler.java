/*
 * Handles a tapped removal-from-group push. onClick casts the message. onRemoveReceived then logs
 * the group name, asks the logged-in dispatcher to leave the group as manager, clears the
 * session's current group and broadcasts a driver-list update. A push that only arrives, through
 * onReceive, does nothing.
 */
package com.ralrotix.kongchepei.dispatcher;

import android.content.Context;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.motorcade.DriverListFragment;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.model.JFDefaultNoWaitCallback;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.pushmessage.JFRemoveDispatcherFromLogisticGroupMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageListener;

class RemoveDispatcherHandler implements PushMessageListener {
	final KongchepeiDispatchApplication application;
	
	RemoveDispatcherHandler(KongchepeiDispatchApplication application) {
		this.application = application;
	}
	
	public void onRemoveReceived(Context context, JFRemoveDispatcherFromLogisticGroupMessage message) {
		AppLogger.debug("Got message remove manager from group " + message.getLogisticGroupInfo().getGroupName());
		// Requires a logged-in dispatcher: another user type throws ClassCastException here, and
		// no user makes the next line throw NullPointerException.
		JFUserDispatcher dispatcher = (JFUserDispatcher) JFUserFactory.getInstance().getCurrentLoginUser();
		// The callback's result is not awaited, so the session clear and the broadcast below run
		// right after the request is issued.
		dispatcher.removeFromGroupAsManager(message.getMessageId(), new JFDefaultNoWaitCallback("Remove dispatcher from group"));
		DispatcherSession.clearCurrentGroup();
		
		DriverListFragment.sendUpdateBroadcast(application);
	}
	
	@Override
	public void onReceive(Context context, PushMessage message) {
		
	}

	@Override
	public void onClick(Context context, PushMessage message) {
		onRemoveReceived(context, (JFRemoveDispatcherFromLogisticGroupMessage) message);
	}
}
