/*
 * Push message that carries a waybill reference: copyWaybillInfo writes the waybill's id, object
 * id and type into the message JSON, the getters read them back, and the title and body templates
 * are both filled with the stored waybill id. The waybill fields must be copied in, or be present
 * in the JSON given to the constructor, before the text is prepared.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBill.WayBillType;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyRemindWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyRemindWayBillMessage.ReplyWayBillProps;

import org.json.JSONObject;

public class JFParseReplyRemindWayBillMessage extends
		JFParseMessageImpl implements JFReplyRemindWayBillMessage {

	public JFParseReplyRemindWayBillMessage() {
		super(JFPushMessageType.RemindWayBill);
	}

	public JFParseReplyRemindWayBillMessage(final JSONObject json) {
		super(json);
	}

	@Override
	public void copyWaybillInfo(final JFWayBill waybill) {
		// The three values are stored as plain strings; the type is saved by its toString so
		// getWayBillType can rebuild it with WayBillType.getEnum.
		this.put(ReplyWayBillProps.WayBillId.toString(), waybill.getWayBillId());
		this.put(ReplyWayBillProps.WayBillObjId.toString(),
				waybill.getObjectId());
		this.put(ReplyWayBillProps.WayBillType.toString(), waybill
				.getWayBillType().toString());
	}

	@Override
	public String getWayBillId() {
		return this.getString(ReplyWayBillProps.WayBillId.toString());
	}

	@Override
	public String getWayBillObjectId() {
		return this.getString(ReplyWayBillProps.WayBillObjId.toString());
	}

	@Override
	public WayBillType getWayBillType() {
		final String type = this.getString(ReplyWayBillProps.WayBillType
				.toString());
		return WayBillType.getEnum(type);
	}

	@Override
	protected String prepareMessage() {
		// Only the waybill id is passed to the template, for the title as well as the body.
		return JFPushMessageFactory.getInstance().getString(
				JFReplyRemindWayBillMessage.message, this.getWayBillId());
	}

	@Override
	protected String prepareTitle() {
		return JFPushMessageFactory.getInstance().getString(
				JFReplyRemindWayBillMessage.title, this.getWayBillId());
	}

}
