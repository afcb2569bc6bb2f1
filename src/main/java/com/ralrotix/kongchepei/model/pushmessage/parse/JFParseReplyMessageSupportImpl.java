/*
 * Shared base for reply push messages: it stores the reply decision in the message JSON and
 * addresses the reply back to whoever sent the original message. Subclasses read getReplyState
 * when they build their text.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageKey;
import com.ralrotix.kongchepei.pushservice.ReplyablePushMessage;
import com.ralrotix.kongchepei.pushservice.PushReplyState;

import org.json.JSONObject;

abstract class JFParseReplyMessageSupportImpl extends JFParseMessageImpl
		implements ReplyablePushMessage {

	/**
	 * JSON keys used by reply messages; toString returns the short key, so
	 * ReplyProps.Reply.toString() is "RA".
	 */
	public enum ReplyProps {
		OrigMsgId("RB"), Reply("RA");

		private String col;

		ReplyProps(String col) {
			this.col = col;
		}

		public String toString() {
			return col;
		}
	}
	
	protected JFParseReplyMessageSupportImpl(final JFPushMessageType type) {
		super(type);
	}

	protected JFParseReplyMessageSupportImpl(final JSONObject json) {
		super(json);
	}

	@Override
	public void copyReceiverInfo(PushMessage pushMsg) {
		// The original message's sender becomes this reply's receiver, and the push action is
		// chosen from that sender's user type.
		final JFUserLightInfo senderInfo = pushMsg.getSenderInfo();
		this.put(PushMessageKey.ReceiverInfo.toString(), senderInfo.getJson());
		this.setAction(this.getPushAction(senderInfo.getUserType()));
	}

	@Override
	public PushReplyState getReplyState() {
		final String code = getString(ReplyProps.Reply.toString());
		return PushReplyState.fromCode(code);
	}

	@Override
	public void setReplyState(PushReplyState state) {
		// Stores state.toString() under "RA"; getReplyState reads the same key back through
		// PushReplyState.fromCode.
		this.put(ReplyProps.Reply.toString(), state.toString());
	}

}
