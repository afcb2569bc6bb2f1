/*
 * Stores a push message as a JSON object, with each field written and read under a PushMessageKey
 * name through the inherited put and get helpers. A message being sent is built with its type and
 * given a receiver or receivers tag, which also sets the delivery action from the receiver's user
 * class. pack then validates it and stamps the sender and creation time. A received message is
 * rebuilt from its JSON. Subclasses add their own fields and supply the title and body text
 * through prepareTitle and prepareMessage. The message id and state are held in plain fields
 * outside the JSON.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFLogisticGroupTeam;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUser.UserType;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserMoneyTree;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.common.JSONObjectSupport;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageStatus;
import com.ralrotix.kongchepei.pushservice.PushMessageKey;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class JFParseMessageImpl extends JSONObjectSupport implements PushMessage {

	private String messageId;

	private PushMessageStatus messageState;

	/**
	 * Maps a user class to the action string that a message for that user is delivered under.
	 * Driver, shipper and dispatcher each have their own action, while logistic groups and teams
	 * share the dispatcher action; any class not listed makes getPushAction throw.
	 */
	static Map sMessageToActionMap = new HashMap();

	static {
		sMessageToActionMap.put(JFUserDriver.class, "com.ralrotix.kongchepei.driver." + "JFNOTIFICATION");
		sMessageToActionMap.put(JFUserShipper.class, "com.ralrotix.kongchepei.shipper." + "JFNOTIFICATION");
		sMessageToActionMap.put(JFUserDispatcher.class, "com.ralrotix.kongchepei.dispatcher." + "JFNOTIFICATION");
		sMessageToActionMap.put(JFLogisticGroup.class, "com.ralrotix.kongchepei.dispatcher." + "JFNOTIFICATION");
		sMessageToActionMap.put(JFLogisticGroupTeam.class, "com.ralrotix.kongchepei.dispatcher." + "JFNOTIFICATION");
		sMessageToActionMap.put(JFUserMoneyTree.class, "com.ralrotix.yaoqian" + "shu" + "JFNOTIFICATION");
	}

	protected JFParseMessageImpl(JFPushMessageType messageType) {
		put(PushMessageKey.MessageType.toString(), messageType.toString());
	}

	protected JFParseMessageImpl(JSONObject json) {
		super(json);
	}

	/**
	 * Relies on getAction and getMessageType throwing when their value is absent or unreadable.
	 * Any exception is logged and turned into false, so pack fails until a receiver or receivers
	 * tag has set the action.
	 */
	private boolean validateMessageInfos() {
		try {
			// Check whether all infos exist.
			getAction();
			getMessageType();

			return true;
		}
		catch (Exception e) {
			AppLogger.error("There are error in pushmessage.", e);
			return false;
		}
	}

	public String getAction() {
		return getString(PushMessageKey.Action.toString());
	}

	@Override
	public Long getCreatedAt() {
		return getLong(PushMessageKey.CreatedAt.toString());
	}

	@Override
	public JSONObject getData() {
		// Returns the backing JSON field itself, so changes made through it show up in this
		// message.
		return mObj;
	}

	@Override
	public String getMessage() {
		return prepareMessage();
	}

	@Override
	public String getMessageId() {
		return messageId;
	}

	public PushMessageStatus getMessageState() {
		return messageState;
	}

	@Override
	public JFPushMessageType getMessageType() {
		return JFPushMessageType.getEnum(getString(PushMessageKey.MessageType.toString()));
	}

	/**
	 * Builds a bit mask from the current login user's settings, with 1 for sound and 2 for
	 * vibration: a user with both on yields 3, and one with neither yields 0.
	 */
	public long getNotificationType() {
		long result = 0;

		JFUser currentUser = JFUserFactory.getInstance().getCurrentLoginUser();

		if (currentUser.getNotifyBySound()) {
			// sound flag
			result |= 1L;
		}

		if (currentUser.getNotifyByVibration()) {
			// vibration flag
			result |= 2L;
		}

		return result;
	}

	/**
	 * Looks up the class that the user type maps to. A class that is not in sMessageToActionMap
	 * raises IllegalArgumentException instead of leaving the action unset.
	 */
	protected String getPushAction(UserType userType) {
		Class targetType = userType.getUserTypeClass();
		String pushAction = (String) sMessageToActionMap.get(targetType);
		if (pushAction == null) {
			throw new IllegalArgumentException("The message receiver type " + targetType + " is not a valid push target.");
		}

		return pushAction;
	}

	@Override
	public JFUserLightInfo getReceiverInfo() {
		JSONObject json = getJSONObject(PushMessageKey.ReceiverInfo.toString());
		JFUserLightInfo info = new JFUserLightInfo(json);
		return info;
	}

	@Override
	public String getReceiversTag() {
		return getString(PushMessageKey.ReceiversTag.toString());
	}

	@Override
	public UserType getReceiversTagUserType() {
		return UserType.getEnum(getString(PushMessageKey.ReceiversTagUserType.toString()));
	}

	@Override
	public JFUserLightInfo getSenderInfo() {
		JSONObject json = getJSONObject(PushMessageKey.SenderInfo.toString());
		JFUserLightInfo info = new JFUserLightInfo(json);
		return info;
	}

	@Override
	public String getTitle() {
		return prepareTitle();
	}

	/**
	 * Validates the message and, if it is valid, stores the current login user
	 * as sender and the current time as creation time.
	 * 
	 * @return whether the message is valid
	 */
	public boolean pack() {
		// Validation comes first, so an invalid message gets no sender or timestamp; the creation
		// time is stored as epoch milliseconds.
		if (validateMessageInfos()) {
			JFUser currentUser = JFUserFactory.getInstance().getCurrentLoginUser();
			JFUserLightInfo info = new JFUserLightInfo(currentUser);
			put(PushMessageKey.SenderInfo.toString(), info.getJson());

			put(PushMessageKey.CreatedAt.toString(), new Date().getTime());

			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Records the given sender instead of the current login user, otherwise behaving like pack().
	 */
	public boolean pack(JFUserLightInfo sender) {
		if (validateMessageInfos()) {
			put(PushMessageKey.SenderInfo.toString(), sender.getJson());

			put(PushMessageKey.CreatedAt.toString(), new Date().getTime());

			return true;
		}
		else {
			return false;
		}
	}

	protected abstract String prepareMessage();

	protected abstract String prepareTitle();

	protected void setAction(String action) {
		put(PushMessageKey.Action.toString(), action);
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setMessageState(PushMessageStatus messageState) {
		this.messageState = messageState;
	}

	@Override
	public void setReceiver(JFUser user) {
		setReceiver(new JFUserLightInfo(user));
	}

	@Override
	public void setReceiver(JFUserLightInfo info) {
		// Writing the receiver also fixes the action from the receiver's user type, which is what
		// lets a later pack succeed.
		put(PushMessageKey.ReceiverInfo.toString(), info.getJson());
		setAction(getPushAction(info.getUserType()));
	}

	@Override
	public void setReceiversTag(String tag, UserType userType) {
		put(PushMessageKey.ReceiversTag.toString(), tag);
		put(PushMessageKey.ReceiversTagUserType.toString(), userType.toString());
		setAction(getPushAction(userType));
	}

	@Override
	public void setSender(JFUser user) {
		JFUserLightInfo info = new JFUserLightInfo(user);
		put(PushMessageKey.SenderInfo.toString(), info.getJson());
	}

}
