package com.ralrotix.kongchepei.pushservice;

import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;

import org.json.JSONObject;

/**
 * Contract shared by every push message, covering display text, routing to a receiver or a tagged
 * group, and the data sent with the notification.
 */
public interface PushMessage {
    /**
     * Title of the message for the user to see.
     */
    String getTitle();

    /*
      Body of the message for the user to see.
     */
    String getMessage();

    /**
      Type of the message.
     */
    JFPushMessageType getMessageType();

    /**
     * Timestamp of the message creation.
     */
    Long getCreatedAt();

    /**
     * Who sent this message.
     */
    void setSender(JFUser sender);

    /**
     * Returns a JSON object representing the data dictionary that will be
     * passed with the notification.
     */
    JSONObject getData();

    String getMessageId();

    String getReceiversTag();

    JFUser.UserType getReceiversTagUserType();

    JFUserLightInfo getReceiverInfo();

    JFUserLightInfo getSenderInfo();

    /**
     * The tag and its user type are set together, so a group address always carries the user type
     * it targets.
     */
    void setReceiversTag(String usersGroupTag, JFUser.UserType userType);

    void setReceiver(JFUserLightInfo receiverInfo);

    void setReceiver(JFUser user);
}
