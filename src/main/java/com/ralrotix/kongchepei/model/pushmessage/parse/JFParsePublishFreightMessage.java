/*
 * Announces a newly published freight as a push message of type PublishFreight. seFreightInfo
 * snapshots the freight and records the current login user as creator and a generic driver
 * placeholder as receiver, all under this message's own FreightMsgProps keys. The title and body
 * are formatted from the base sender's name and the freight description. The address book entries
 * come from the creator and receiver recorded by seFreightInfo, not from the base sender and
 * receiver.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import android.text.TextUtils;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.common.JFAddressBookEntry;
import com.ralrotix.kongchepei.model.common.JFFreightInfo;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFPublishFreightMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPublishFreightMessage.FreightMsgProps;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.pushservice.RecipientAddressAdjuster;

import org.json.JSONObject;

public class JFParsePublishFreightMessage extends JFParseAddressBookSupportImpl implements JFPublishFreightMessage, RecipientAddressAdjuster {

	private JFFreight freight;
	
	public JFParsePublishFreightMessage() {
		super(JFPushMessageType.PublishFreight);
	}
	
	public JFParsePublishFreightMessage(JSONObject json) {
		super(json);
	}
	
	@Override
	public void adjustRecipentAddress(JFCallback callback) {
		// Nothing to adjust; report success right away.
		callback.onSuccess();
	}

	@Override
	public JFFreightInfo getFreightInfo() {
		JSONObject json = getJSONObject(FreightMsgProps.FreightInfo.toString());
		JFFreightInfo freightInfo = new JFFreightInfo(json);
		return freightInfo;
	}
	
	public JFAddressBookEntry getIncomingAddressBookEntry() {
		JFUserLightInfo userInfo = getSenderUserInfo();
		JFAddressBookEntry abEntry = new JFAddressBookEntry(userInfo, false);
		return abEntry;
	}
	
	public JFAddressBookEntry getOutgoingAddressBookEntry() {
		JFUserLightInfo userInfo = getReceiverUserInfo();
		JFAddressBookEntry abEntry = new JFAddressBookEntry(userInfo, false);
		return abEntry;
	}

	@Override
	public JFUserLightInfo getReceiverUserInfo() {
		JSONObject json = getJSONObject(FreightMsgProps.ReceiverInfo.toString());
		JFUserLightInfo userInfo = new JFUserLightInfo(json);
		return userInfo;
	}

	@Override
	public JFUserLightInfo getSenderUserInfo() {
		JSONObject json = getJSONObject(FreightMsgProps.CreatorInfo.toString());
		JFUserLightInfo userInfo = new JFUserLightInfo(json);
		return userInfo;
	}

	@Override
	protected String prepareMessage() {
		// The name falls back from company name to display name and then to a fixed placeholder,
		// so the template always gets a non-empty name; the description is passed as is.
		String name = getSenderInfo().getCompanyName();
		String summary = getFreightInfo().getDescription();
		
		if (TextUtils.isEmpty(name)) {
			name = getSenderInfo().getDisplayName();
			if (TextUtils.isEmpty(name)) {
				name = "某物流";
			}
		}
		
		String msg = JFPushMessageFactory.getInstance().getString(message, name, summary);
		return msg;
	}

	@Override
	protected String prepareTitle() {
		// Uses the same name fallback as prepareMessage but formats only the name into the title
		// template.
		String name = getSenderInfo().getCompanyName();
		if (TextUtils.isEmpty(name)) {
			name = getSenderInfo().getDisplayName();
			if (TextUtils.isEmpty(name)) {
				name = "某物流";
			}
		}
		return JFPushMessageFactory.getInstance().getString(JFPublishFreightMessage.title, name);
	}

	@Override
	public void seFreightInfo(JFFreight freight) {
		// The freight object is kept in a field, but only its JFFreightInfo JSON is written, so
		// the object itself does not come back through the JSON constructor.
		this.freight = freight;
		
		JFUserLightInfo userInfo = new JFUserLightInfo(JFUserFactory.getInstance().getCurrentLoginUser());
		// Does not call setReceiver, so the base receiver and action still have to be set
		// separately before pack can succeed.
		JFUserLightInfo receiverInfo = new JFUserLightInfo(JFUserFactory.anyDriver);
		JFFreightInfo freightInfo = new JFFreightInfo(freight);
		put(FreightMsgProps.FreightInfo.toString(), freightInfo.getJson());
		put(FreightMsgProps.CreatorInfo.toString(), userInfo.getJson());
		put(FreightMsgProps.ReceiverInfo.toString(), receiverInfo.getJson());
	}
}
