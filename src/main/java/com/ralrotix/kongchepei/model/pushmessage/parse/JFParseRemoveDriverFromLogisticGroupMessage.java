/*
 * Tells a driver of removal from a logistic group as a push message of type RemoveD2L.
 * setLogisticGroupInfo writes the group's JSON under GroupInfo, and getLogisticGroupInfo reads it
 * back so the group name can fill the message and title templates.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import com.ralrotix.kongchepei.model.common.JFLogisticGroupLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.JFRemoveDriverFromLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFRemoveDriverFromLogisticGroupMessage.RemoveProp;

import org.json.JSONObject;

public class JFParseRemoveDriverFromLogisticGroupMessage extends
		JFParseMessageImpl implements
		JFRemoveDriverFromLogisticGroupMessage {

	public JFParseRemoveDriverFromLogisticGroupMessage() {
		super(JFPushMessageType.RemoveD2L);
	}
	
	public JFParseRemoveDriverFromLogisticGroupMessage(JSONObject json) {
		super(json);
	}

	@Override
	public JFLogisticGroupLightInfo getLogisticGroupInfo() {
		JSONObject json = getJSONObject(RemoveProp.GroupInfo
				.toString());
		return new JFLogisticGroupLightInfo(json);
	}

	@Override
	protected String prepareMessage() {
		// Both texts read the group back from JSON each time, so they reflect whatever group info
		// was last set.
		return JFPushMessageFactory.getInstance().getString(
				JFRemoveDriverFromLogisticGroupMessage.message,
				getLogisticGroupInfo().getGroupName());
	}

	@Override
	protected String prepareTitle() {
		return JFPushMessageFactory.getInstance().getString(
				JFRemoveDriverFromLogisticGroupMessage.title,
				getLogisticGroupInfo().getGroupName());
	}

	@Override
	public void setLogisticGroupInfo(JFLogisticGroupLightInfo groupInfo) {
		put(RemoveProp.GroupInfo.toString(),
				groupInfo.getJson());
	}
}
