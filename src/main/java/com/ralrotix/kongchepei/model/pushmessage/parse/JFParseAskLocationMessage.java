/*
 * Builds and reads a push message asking another user for their location. It carries no payload of
 * its own beyond the sender and receiver info kept by the parent class. The incoming address book
 * entry comes from the sender and the outgoing one from the receiver, and the notification text
 * names the sender.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import android.text.TextUtils;

import com.ralrotix.kongchepei.model.common.JFAddressBookEntry;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFAskLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;

import org.json.JSONObject;

public class JFParseAskLocationMessage extends JFParseAddressBookSupportImpl implements JFAskLocationMessage {
    public JFParseAskLocationMessage() {
        super(JFPushMessageType.RequestLocation);
    }
    public JFParseAskLocationMessage(JSONObject obj) {
        super(obj);
    }

    public JFAddressBookEntry getIncomingAddressBookEntry() {
        JFUserLightInfo info = getSenderInfo();

        return new JFAddressBookEntry(info, false);
    }

    public JFAddressBookEntry getOutgoingAddressBookEntry() {
        JFUserLightInfo info = getReceiverInfo();
        return new JFAddressBookEntry(info, false);
    }

    @Override
    protected String prepareMessage() {
        JFUserLightInfo senderInfo = getSenderInfo();
        String senderDesc = senderInfo.getCompanyName();
        // Same fallback as the answer message: company name, then display name, then phone number,
        // each skipped when null or empty.
        if (TextUtils.isEmpty(senderDesc)) {
            senderDesc = senderInfo.getDisplayName();
            if (TextUtils.isEmpty(senderDesc)) {
                senderDesc = senderInfo.getUserPhoneNumber();
            }
        }

        return JFPushMessageFactory.getInstance().getString(message, senderDesc);
    }

    @Override
    protected String prepareTitle() {
        return JFPushMessageFactory.getInstance().getString(title);
    }
}
