/*
 * Builds and reads a push message answering a location request. The sender's position is stored as
 * a nested JSON object under the UserLocationInfo key by setLocationInfo and read back as a
 * JFGeoLocation. Address book entries come from the sender (incoming) and the receiver (outgoing).
 * The notification text joins a sender description with the latitude and longitude, so
 * setLocationInfo must have been called before prepareMessage runs.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import android.text.TextUtils;

import com.ralrotix.kongchepei.model.common.JFAddressBookEntry;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFAnswerLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;

import org.json.JSONObject;

public class JFParseAnswerLocationMessage extends JFParseAddressBookSupportImpl implements JFAnswerLocationMessage {
    public JFParseAnswerLocationMessage() {
        super(JFPushMessageType.AnswerLocation);
    }
    public JFParseAnswerLocationMessage(JSONObject obj) {
        super(obj);
    }

    public JFAddressBookEntry getIncomingAddressBookEntry() {
        JFUserLightInfo info = getSenderInfo();

        return new JFAddressBookEntry(info, false);
    }

    @Override
    public JFGeoLocation getLocationInfo() {
        JSONObject owner = getJSONObject(LocationProp.UserLocationInfo.toString());
        return new JFGeoLocation(owner);
    }

    public JFAddressBookEntry getOutgoingAddressBookEntry() {
        JFUserLightInfo info = getReceiverInfo();
        return new JFAddressBookEntry(info, false);
    }

    @Override
    protected String prepareMessage() {
        JFUserLightInfo senderInfo = getSenderInfo();
        String senderDesc = senderInfo.getCompanyName();
        // Fallback order is company name, then display name, then phone number. TextUtils.isEmpty
        // treats both null and "" as missing, so a sender with an empty company and a non-empty
        // display name is shown by display name.
        if (TextUtils.isEmpty(senderDesc)) {
            senderDesc = senderInfo.getDisplayName();
            if (TextUtils.isEmpty(senderDesc)) {
                senderDesc = senderInfo.getUserPhoneNumber();
            }
        }

        JFGeoLocation geoLocation = getLocationInfo();
        // Coordinates are formatted with Double.toString, so a latitude of 31.5 becomes "31.5",
        // with no rounding or fixed precision.
        String latitude = Double.toString(geoLocation.getLatitude());
        String longitude = Double.toString(geoLocation.getLongitude());

        return JFPushMessageFactory.getInstance().getString(message, senderDesc, latitude, longitude);
    }

    @Override
    protected String prepareTitle() {
        return JFPushMessageFactory.getInstance().getString(title);
    }

    @Override
    public void setLocationInfo(JFGeoLocation locationInfo) {
        put(LocationProp.UserLocationInfo.toString(), locationInfo.getJson());
    }
}
