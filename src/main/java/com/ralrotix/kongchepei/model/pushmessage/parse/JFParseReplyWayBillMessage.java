/*
 * Reply to a waybill message: besides the reply state kept by the base class, it stores the
 * waybill id, object id and type in the message JSON and uses them, with the sender's company name
 * and the acceptance wording, to fill its title and body templates. The receiver comes either from
 * a waybill (its creator or its shipper) or from the original push message being answered; in the
 * second case the waybill fields are copied only when that message is a waybill invitation.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBill.WayBillType;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyWayBillMessage.ReplyWayBillProps;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushReplyState;

import org.json.JSONObject;

public class JFParseReplyWayBillMessage extends JFParseReplyMessageSupportImpl
		implements JFReplyWayBillMessage {

	public JFParseReplyWayBillMessage() {
		super(JFPushMessageType.ReplyWayBill);
	}

	/**
	 * Lets subclasses reuse this reply logic under a different message type.
	 */
	protected JFParseReplyWayBillMessage(final JFPushMessageType type) {
		super(type);
	}

	public JFParseReplyWayBillMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void copyReceiverInfo(JFWayBill wayBill, boolean creatorFirst) {
		this.put(ReplyWayBillProps.WayBillId.toString(), wayBill.getWayBillId());
		this.put(ReplyWayBillProps.WayBillObjId.toString(),
				wayBill.getObjectId());
		this.put(ReplyWayBillProps.WayBillType.toString(), wayBill
				.getWayBillType().toString());
		// creatorFirst true picks the waybill's creator as receiver; false picks the shipper.
		final JFUserLightInfo user = creatorFirst ? wayBill.getCreatorInfo()
				: wayBill.getShipperInfo();
		this.setReceiver(user);
	}

	@Override
	public void copyReceiverInfo(final PushMessage pushMsg) {
		// The base call runs first so receiver and push action come from the original sender; the
		// waybill fields are then added on top.
		super.copyReceiverInfo(pushMsg);
		// For any other kind of original message the waybill fields are not filled from it.
		if (pushMsg instanceof JFInviteWayBillMessage) {
			this.put(ReplyWayBillProps.WayBillId.toString(),
					((JFInviteWayBillMessage) pushMsg).getWayBillId());
			this.put(ReplyWayBillProps.WayBillObjId.toString(),
					((JFInviteWayBillMessage) pushMsg).getWayBillObjectId());
			this.put(ReplyWayBillProps.WayBillType.toString(),
					((JFInviteWayBillMessage) pushMsg).getWayBillType()
							.toString());
		}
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
		final String accepted = JFPushMessageFactory.getInstance()
				.getAcceptanceString(
						this.getReplyState().equals(PushReplyState.Accept));
		// Template arguments in order: sender's company name, acceptance wording, waybill id;
		// prepareTitle passes the same three to the title template.
		return JFPushMessageFactory.getInstance().getString(
				message, this.getSenderInfo()
						.getCompanyName(), accepted, this.getWayBillId());
	}

	@Override
	protected String prepareTitle() {
		final String accepted = JFPushMessageFactory.getInstance()
				.getAcceptanceString(
						this.getReplyState().equals(PushReplyState.Accept));
		return JFPushMessageFactory.getInstance().getString(
				title, this.getSenderInfo()
						.getCompanyName(), accepted, this.getWayBillId());
	}

}
