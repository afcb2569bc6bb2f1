/*
 * Notifies a dispatcher of removal from a logistic group as a push message of type RemoveP2L. The
 * group's light info is stored as JSON under GroupInfo. Both title and body fill their templates
 * with the group's name, so setLogisticGroupInfo must run before either is read.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import com.ralrotix.kongchepei.model.common.JFLogisticGroupLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.JFRemoveDispatcherFromLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFRemoveDispatcherFromLogisticGroupMessage.RemoveProp;

import org.json.JSONObject;

public class JFParseRemoveDispatcherFromLogisticGroupMessage extends
		JFParseMessageImpl implements
		JFRemoveDispatcherFromLogisticGroupMessage {

	public JFParseRemoveDispatcherFromLogisticGroupMessage() {
		super(JFPushMessageType.RemoveP2L);
	}
	
	public JFParseRemoveDispatcherFromLogisticGroupMessage(JSONObject json) {
		super(json);
	}

	@Override
	public JFLogisticGroupLightInfo getLogisticGroupInfo() {
		// Rebuilds a fresh light info object from the stored JSON on each call.
		JSONObject json = getJSONObject(RemoveProp.GroupInfo
				.toString());
		return new JFLogisticGroupLightInfo(json);
	}

	@Override
	protected String prepareMessage() {
		return JFPushMessageFactory.getInstance().getString(
				JFRemoveDispatcherFromLogisticGroupMessage.message,
				getLogisticGroupInfo().getGroupName());
	}

	@Override
	protected String prepareTitle() {
		return JFPushMessageFactory.getInstance().getString(
				JFRemoveDispatcherFromLogisticGroupMessage.title,
				getLogisticGroupInfo().getGroupName());
	}

	@Override
	public void setLogisticGroupInfo(JFLogisticGroupLightInfo groupInfo) {
		put(RemoveProp.GroupInfo.toString(),
				groupInfo.getJson());
	}
}
