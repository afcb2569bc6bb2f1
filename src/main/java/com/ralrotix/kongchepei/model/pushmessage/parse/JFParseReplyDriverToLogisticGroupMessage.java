/*
 * Formats a reply push message as display text: the reply state read from the message JSON picks
 * the acceptance wording, and the sender's company name plus that wording fill the template, with
 * title and body producing the same string.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.pushservice.PushReplyState;

import org.json.JSONObject;

public class JFParseReplyDriverToLogisticGroupMessage extends
		JFParseReplyMessageSupportImpl implements
		JFReplyDriverToLogisticGroupMessage {

	public JFParseReplyDriverToLogisticGroupMessage() {
		super(JFPushMessageType.ReplyD2L);
	}

	public JFParseReplyDriverToLogisticGroupMessage(JSONObject object) {
		super(object);
	}

	@Override
	protected String prepareMessage() {
		// getAcceptanceString receives true only when the stored state is Accept; any other state,
		// including a missing one, yields the non-acceptance wording.
		final String accepted = JFPushMessageFactory.getInstance()
				.getAcceptanceString(getReplyState() == PushReplyState.Accept);
		// The message body is built from the title template.
		return JFPushMessageFactory.getInstance().getString(title,
				this.getSenderInfo().getCompanyName(), accepted);
	}

	@Override
	protected String prepareTitle() {
		// Title and body are the same text, so any change to prepareMessage changes both.
		return this.prepareMessage();
	}

}
