/*
 * Builds and reads an invitation for a driver to join a logistic group team, with the team's light
 * info stored under GroupTeamInfo in the message JSON. The incoming address book entry pairs the
 * sender with that team info, and the outgoing one uses the receiver alone. Title and message are
 * both formatted with the group name taken from the team info, so setTeamInfo has to run before
 * they are prepared.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import com.ralrotix.kongchepei.model.common.JFAddressBookEntry;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamLightInfo;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;

import org.json.JSONObject;

public class JFParseInviteDriverToLogisticGroupMessage extends JFParseAddressBookSupportImpl
        implements JFInviteDriverToLogisticGroupMessage {
    public JFParseInviteDriverToLogisticGroupMessage() {
        super(JFPushMessageType.InviteD2L);
    }
    public JFParseInviteDriverToLogisticGroupMessage(JSONObject obj) {
        super(obj);
    }

    @Override
    public JFLogisticGroupTeamLightInfo getGroupTeamInfo() {
        // Each call builds a fresh JFLogisticGroupTeamLightInfo from the stored JSON, so
        // prepareTitle and prepareMessage each parse it again rather than sharing one instance.
        JSONObject owner = getJSONObject(InviteProp.GroupTeamInfo.toString());
        return new JFLogisticGroupTeamLightInfo(owner);
    }

    public JFAddressBookEntry getIncomingAddressBookEntry() {
        JFUserLightInfo info = getSenderInfo();
        JFLogisticGroupTeamLightInfo groupTeamInfo = getGroupTeamInfo();

        return new JFAddressBookEntry(info, groupTeamInfo, false);
    }

    public JFAddressBookEntry getOutgoingAddressBookEntry() {
        JFUserLightInfo info = getReceiverInfo();
        return new JFAddressBookEntry(info, false);
    }

    @Override
    protected String prepareMessage() {
        return JFPushMessageFactory.getInstance().getString(
                JFInviteDriverToLogisticGroupMessage.message,
                getGroupTeamInfo().getGroupName());
    }

    @Override
    protected String prepareTitle() {
        return JFPushMessageFactory.getInstance().getString(
                JFInviteDriverToLogisticGroupMessage.title,
                getGroupTeamInfo().getGroupName());
    }

    @Override
    public void setTeamInfo(JFLogisticGroupTeamLightInfo info) {
        put(InviteProp.GroupTeamInfo.toString(), info.getJson());
    }
}
