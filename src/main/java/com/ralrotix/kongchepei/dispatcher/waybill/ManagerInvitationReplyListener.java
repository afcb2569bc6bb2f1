/*
 * Told whether a ManagerInvitationReplyTask's reply to a manager invitation succeeded on the
 * server.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

public interface ManagerInvitationReplyListener {

	public void onReplySucceeded(ManagerInvitationReplyTask source);
	
	public void onReplyFailed(ManagerInvitationReplyTask source);
}
