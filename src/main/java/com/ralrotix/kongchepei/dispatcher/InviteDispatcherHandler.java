/*
 * Turns a tapped group-invitation push into a screen. onClick casts the push to an invitation, and
 * onInviteReceived starts the invitation notification activity with the group name and message id
 * as extras. A push that only arrives, through onReceive, does nothing.
 */
package com.ralrotix.kongchepei.dispatcher;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralrotix.kongchepei.dispatcher.settings.DispatcherManagerInventNotificationActivity;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDispatcherToLogisticGroupMessage;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageListener;

class InviteDispatcherHandler implements PushMessageListener {
	final KongchepeiDispatchApplication application;
	
	InviteDispatcherHandler(KongchepeiDispatchApplication application) {
		this.application = application;
	}
	
	public void onInviteReceived(Context context, JFInviteDispatcherToLogisticGroupMessage message) {
		Log.e("KongchepeiDispatchApplication", "InventedDispatcher");
		Intent intent = new Intent(application, DispatcherManagerInventNotificationActivity.class);
		intent.putExtra("coName", message.getLogisticGroupInfo().getGroupName());
		intent.putExtra("messageId", message.getMessageId());
		// The activity is started from the application context, not from an activity, so Android
		// needs FLAG_ACTIVITY_NEW_TASK for startActivity to work.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		application.startActivity(intent);
	}
	
	@Override
	public void onReceive(Context context, PushMessage message) {
		
	}

	@Override
	public void onClick(Context context, PushMessage message) {
		onInviteReceived(context, (JFInviteDispatcherToLogisticGroupMessage) message);
	}
}
