/*
 * Replies about closing a waybill as a message of type CloseWayBill. The waybill id, read through
 * the inherited getWayBillId, is the only value formatted into both the message and title
 * templates.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyCloseWayBillMessage;

import org.json.JSONObject;

public class JFParseReplyCloseWayBillMessage extends
		JFParseReplyWayBillMessage implements JFReplyCloseWayBillMessage {

	public JFParseReplyCloseWayBillMessage() {
		super(JFPushMessageType.CloseWayBill);
	}

	public JFParseReplyCloseWayBillMessage(JSONObject json) {
		super(json);
	}

	@Override
	protected String prepareMessage() {
		return JFPushMessageFactory.getInstance().getString(
				JFReplyCloseWayBillMessage.message,
				getWayBillId());
	}

	@Override
	protected String prepareTitle() {
		return JFPushMessageFactory.getInstance().getString(
				JFReplyCloseWayBillMessage.title,
				getWayBillId());
	}
}
