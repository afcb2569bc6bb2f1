/*
 * Handles a tapped driver-reply push. It refreshes the session's current group in the background
 * without a callback, then broadcasts a driver-list update so the list can redraw. onReceive
 * ignores a push that only arrives.
 */
package com.ralrotix.kongchepei.dispatcher;

import android.content.Context;

import com.ralrotix.kongchepei.dispatcher.motorcade.DriverListFragment;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageListener;

class ReplyDriverHandler implements PushMessageListener {

	final KongchepeiDispatchApplication application;
	
	ReplyDriverHandler(KongchepeiDispatchApplication application) {
		this.application = application;
	}
	
	public void onReplyReceived(Context context, JFReplyDriverToLogisticGroupMessage message) {
		// Requires the session to hold a current group. The broadcast goes out without waiting for
		// this refresh to finish.
		DispatcherSession.getCurrentGroup().refreshInBackground(null);
		
		DriverListFragment.sendUpdateBroadcast(application);
	}
	
	@Override
	public void onReceive(Context context, PushMessage message) {
		
	}

	@Override
	public void onClick(Context context, PushMessage message) {
		onReplyReceived(context, (JFReplyDriverToLogisticGroupMessage) message);
	}
}
