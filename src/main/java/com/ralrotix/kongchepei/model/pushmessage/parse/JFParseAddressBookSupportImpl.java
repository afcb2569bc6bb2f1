package com.ralrotix.kongchepei.model.pushmessage.parse;

import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.pushservice.BasePushMessage;

import org.json.JSONObject;

/**
 * implementation of BasePushMessage
 * refinement of JFParseMessageImpl, allow user to access their address book if needed
 */
abstract class JFParseAddressBookSupportImpl extends JFParseMessageImpl implements BasePushMessage {
    /**
     * Both constructors only forward to JFParseMessageImpl; subclasses pick the message type here
     * or rebuild from received JSON.
     */
    protected JFParseAddressBookSupportImpl(JFPushMessageType messageType) {
        super(messageType);
    }
    protected JFParseAddressBookSupportImpl(JSONObject obj) {
        super(obj);
    }
}
