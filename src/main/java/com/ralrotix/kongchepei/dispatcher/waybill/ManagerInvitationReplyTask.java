/*
 * Sends a dispatcher's accept or decline reply to a group manager invitation held in a push
 * message, with itself as the callback. On success, the message is marked processed, the driver
 * list is flagged for refresh and the listener is told. Only for an acceptance is an alert naming
 * the group then shown. On a server or user error, the listener's failure method is called.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import android.content.Context;
import android.os.Handler;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.common.Task;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.motorcade.DriverListFragment;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.pushservice.PushMessageStatus;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;
import com.ralrotix.kongchepei.view.CityQueryText;

public class ManagerInvitationReplyTask implements Task, JFCallback {
	
	JFUserDispatcher dispatcher;
	private String messageId;		// The message that holds the invitation
	private boolean accept;
	private String groupName;
	
	private ManagerInvitationReplyListener listener;

	
	public ManagerInvitationReplyTask(
			JFUserDispatcher dispatcher, 
			String messageId,
			boolean accept,
			String groupName
			) {
		
		this.dispatcher = dispatcher;
		this.messageId = messageId;
		this.accept = accept;	
		this.groupName = groupName;
	}
	
	void notifySucceeded() {
		if (this.listener != null) {
			synchronized(this) {
				listener.onReplySucceeded(this);
			}
		}
	}	

	@Override
	public void execute2(Context context, Handler handler) {
		this.dispatcher.replyGroupManagerInvitation(this.messageId, this.accept, this);
			
	}
	
	public void setListener(ManagerInvitationReplyListener l) {
		synchronized(this) {
			this.listener = l;
		}
	}

	void notifyFailed() {
		if (this.listener != null) {
			synchronized(this) {
				listener.onReplyFailed(this);
			}
		}
	}
	
	public void removeListener(ManagerInvitationReplyListener l) {
		synchronized(this) {
			// Only clears the listener if it is the one passed in, so a holder of an older
			// listener cannot detach a newer one.
			if (this.listener == l) {
				this.listener = null;
			}
		}
	}

	void showAcceptedToast() {
		if (this.accept) {
			Context context = ActivityRegistry.getAppContext();
			String message = context.getString(R.string.msg_accpet_manager_invitation_succ,
					groupName);

			// The group name fills the placeholder in the acceptance message.
			CityQueryText.showAlert(
					ActivityRegistry.getAppContext(),
					null, 
					message, R.string.confirm, 
					0,
					0, 
					false, 
					false);
		}
	}
	
	void cleanUp() {
		
	}
	
	@Override
	public void onServerError(JFIOException arg0) {
		cleanUp();
		
		notifyFailed();
	}	

	@Override
	public void onSuccess() {
		// The push message is marked Processed in the local message store, keyed by the
		// invitation's message id.
		PushServiceManager.getInstance().getMessageStore().updateStatus(this.messageId, PushMessageStatus.Processed);
		
		DriverListFragment.markNeedsRefresh();
		
		// The listener is told before the acceptance alert is shown; a decline shows no alert at
		// all.
		notifySucceeded();
		
		showAcceptedToast();
	}
	
	@Override
	public void onUserError(JFUserException arg0) {
		notifyFailed();
		cleanUp();
	}

}
