/*
 * Builds and reads an invitation for a dispatcher to join a logistic group. The group's light info
 * is stored under GroupInfo and a team-to-manager mapping under TeamMap in the message JSON. The
 * incoming address book entry pairs the sender with the group info, while the outgoing one uses
 * only the receiver. Both the title and the message text are formatted with the group name, so the
 * group info must be set before either is prepared.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import com.ralrotix.kongchepei.model.common.JFAddressBookEntry;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupLightInfo;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamManagerMapping;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDispatcherToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;

import org.json.JSONException;
import org.json.JSONObject;

public class JFParseInviteDispatcherToLogisticGroupMessage extends JFParseAddressBookSupportImpl
        implements JFInviteDispatcherToLogisticGroupMessage {
    public JFParseInviteDispatcherToLogisticGroupMessage() {
        super(JFPushMessageType.InviteP2L);
    }
    public JFParseInviteDispatcherToLogisticGroupMessage(JSONObject obj) {
        super(obj);
    }

    public JFAddressBookEntry getIncomingAddressBookEntry() {
        JFUserLightInfo info = getSenderInfo();
        JFLogisticGroupLightInfo groupInfo = getLogisticGroupInfo();

        return new JFAddressBookEntry(info, groupInfo, false);
    }

    @Override
    public JFLogisticGroupLightInfo getLogisticGroupInfo() {
        JSONObject owner = getJSONObject(InviteProp.GroupInfo.toString());
        return new JFLogisticGroupLightInfo(owner);
    }

    @Override
    public JFLogisticGroupTeamManagerMapping getLogisticGroupTeamManagerMapping() {
        try {
            // Unlike the group info getter, this reads the backing mObj directly. org.json throws
            // JSONException when TeamMap is absent or not an object, and it is rethrown as an
            // unchecked IllegalArgumentException so the interface method needs no checked
            // exception.
            JSONObject owner = mObj.getJSONObject(InviteProp.TeamMap.toString());
            return new JFLogisticGroupTeamManagerMapping(owner);
        }
        catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JFAddressBookEntry getOutgoingAddressBookEntry() {
        JFUserLightInfo info = getReceiverInfo();
        return new JFAddressBookEntry(info, false);
    }

    @Override
    protected String prepareMessage() {
        return JFPushMessageFactory.getInstance().getString(
                JFInviteDispatcherToLogisticGroupMessage.message,
                getLogisticGroupInfo().getGroupName());
    }

    @Override
    protected String prepareTitle() {
        return JFPushMessageFactory.getInstance().getString(
                JFInviteDispatcherToLogisticGroupMessage.title,
                getLogisticGroupInfo().getGroupName());
    }

    @Override
    public void setLogisticGroupInfo(JFLogisticGroupLightInfo info) {
        put(InviteProp.GroupInfo.toString(), info.getJson());
    }

    @Override
    public void setLogisticGroupTeamManagerMapping(JFLogisticGroupTeamManagerMapping map) {
        try {
            // JSONObject.put declares a checked JSONException, which is wrapped the same way as in
            // the getter.
            mObj.put(InviteProp.TeamMap.toString(), map.getJson());
        }
        catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
