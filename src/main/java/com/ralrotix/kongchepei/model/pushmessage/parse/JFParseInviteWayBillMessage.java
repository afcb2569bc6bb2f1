/*
 * Builds and reads an invitation tied to a waybill. When setWayBill is called, the waybill's
 * object id, waybill id, creator info, recipient info and type are copied into the message JSON.
 * Readers on the receiving side rebuild those values from the JSON alone. The sending side also
 * keeps the waybill in a field, so adjustRecipentAddress can later ask it to resolve the recipient
 * to a user and update the message's receiver. Address book entries use the stored creator and
 * receiver info rather than the parent's sender and receiver.
 */
package com.ralrotix.kongchepei.model.pushmessage.parse;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.common.JFAddressBookEntry;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.parse.JFWayBillProxy;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.pushservice.RecipientAddressAdjuster;

import org.json.JSONObject;

public class JFParseInviteWayBillMessage extends JFParseAddressBookSupportImpl implements JFInviteWayBillMessage, RecipientAddressAdjuster {
    public JFParseInviteWayBillMessage() {
        super(JFPushMessageType.InviteWayBill);
    }
    public JFParseInviteWayBillMessage(JSONObject obj) { super(obj); }

    /**
     * Set only by setWayBill. A message constructed from received JSON leaves it null, which turns
     * adjustRecipentAddress into a no-op.
     */
    JFWayBill wayBill;
    @Override
    public void adjustRecipentAddress(final JFCallback callback) {
        // When no waybill was attached, the callback is never invoked, so a caller waiting on it
        // will not be notified.
        if (null != wayBill)  {
            ((JFWayBillProxy) wayBill).adjustRecipientToUser(new JFCallback() {
                @Override
                public void onServerError(JFIOException e) {
                    callback.onServerError(e);
                }

                @Override
                public void onSuccess() {
                    // The receiver is replaced with the waybill's recipient after the adjustment
                    // succeeds and before the caller's onSuccess, so anything the caller does in
                    // onSuccess already sees the new receiver.
                    JFUserLightInfo info = ((JFWayBillProxy) wayBill).getRecipientInfo();
                    JFParseInviteWayBillMessage.this.setReceiver(info);
                    callback.onSuccess();
                }

                @Override
                public void onUserError(JFUserException e) {
                    callback.onUserError(e);
                }
            });
        }
    }

    public JFAddressBookEntry getIncomingAddressBookEntry() {
        JFUserLightInfo info = getSenderUserInfo();
        return new JFAddressBookEntry(info, false);
    }

    public JFAddressBookEntry getOutgoingAddressBookEntry() {
        JFUserLightInfo info = getReceiverUserInfo();
        return new JFAddressBookEntry(info, false);
    }

    @Override
    public JFUserLightInfo getReceiverUserInfo() {
        JSONObject owner = getJSONObject(WayBillMsgProps.ReceiverInfo.toString());
        return new JFUserLightInfo(owner);
    }

    @Override
    public JFUserLightInfo getSenderUserInfo() {
        JSONObject owner = getJSONObject(WayBillMsgProps.CreatorInfo.toString());
        return new JFUserLightInfo(owner);
    }

    @Override
    public String getWayBillId() {
        return getString(WayBillMsgProps.WayBillId.toString());
    }

    @Override
    public String getWayBillObjectId() {
        return getString(WayBillMsgProps.WayBillObjId.toString());
    }

    @Override
    public JFWayBill.WayBillType getWayBillType() {
        return JFWayBill.WayBillType.getEnum(getString(WayBillMsgProps.WayBillType.toString()));
    }

    @Override
    protected String prepareMessage() {
        // The notification uses the parent's sender info, not the CreatorInfo stored from the
        // waybill. Its company name is used as is, with no fallback when empty.
        String senderDesc = getSenderInfo().getCompanyName();
        String wayBillId = getWayBillId();

        return JFPushMessageFactory.getInstance().getString(message, senderDesc, wayBillId);
    }

    @Override
    protected String prepareTitle() {
        String senderDesc = getSenderInfo().getCompanyName();
        return JFPushMessageFactory.getInstance().getString(title, senderDesc);
    }

    @Override
    public void setWayBill(JFWayBill wayBill) {
        this.wayBill = wayBill;
        JFUserLightInfo recipientUserInfo = ((JFWayBillProxy) wayBill).getRecipientInfo();

        put(WayBillMsgProps.WayBillObjId.toString(), ((JFWayBillProxy) wayBill).getObjectId());
        put(WayBillMsgProps.WayBillId.toString(), ((JFWayBillProxy) wayBill).getWayBillId());
        put(WayBillMsgProps.CreatorInfo.toString(), ((JFWayBillProxy) wayBill).getCreatorInfo().getJson());
        // A waybill without recipient info passes null for ReceiverInfo instead of dereferencing a
        // missing recipient.
        put(WayBillMsgProps.ReceiverInfo.toString(), recipientUserInfo != null ? recipientUserInfo.getJson() : null);
        put(WayBillMsgProps.WayBillType.toString(), ((JFWayBillProxy) wayBill).getWayBillType().toString());
    }
}
