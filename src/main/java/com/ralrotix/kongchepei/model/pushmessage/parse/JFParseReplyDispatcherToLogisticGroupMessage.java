/*
 * Carries a dispatcher's reply to a logistic group as a message of type ReplyP2L, with the reply
 * state held by the inherited support class.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyDispatcherToLogisticGroupMessage;
import com.ralrotix.kongchepei.pushservice.PushReplyState;

import org.json.JSONObject;

public class JFParseReplyDispatcherToLogisticGroupMessage extends JFParseReplyMessageSupportImpl implements JFReplyDispatcherToLogisticGroupMessage {

	public JFParseReplyDispatcherToLogisticGroupMessage() {
		super(JFPushMessageType.ReplyP2L);
	}

	public JFParseReplyDispatcherToLogisticGroupMessage(JSONObject json) {
		super(json);
	}

	@Override
	protected String prepareMessage() {
		String reply;
		// Only Accept maps to the accept text; every other state is reported as a rejection.
		PushReplyState replyEnum = this.getReplyState();
		switch(replyEnum) {
		case Accept:
			reply = JFPushMessageFactory.getInstance().getString(StringResources.accept);
			break;
		default:
			reply = JFPushMessageFactory.getInstance().getString(StringResources.reject);
			break;
		}
		// Formats the title template with the sender's phone number and the reply text;
		// prepareTitle returns this same string.
		return JFPushMessageFactory.getInstance().getString(title,
				getSenderInfo().getUserPhoneNumber(), reply);
	}

	@Override
	protected String prepareTitle() {
		return prepareMessage();
	}
}
