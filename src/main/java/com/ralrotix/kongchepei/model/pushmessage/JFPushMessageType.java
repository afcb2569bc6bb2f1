/*
 * Registers every push message kind, binding a short code to the message interface and its
 * implementing class. The static lookups go from code to type, from code to implementation, from
 * interface to implementation, and from implementation back to interface. Each one scans values()
 * in declaration order and returns the first match. A null or unknown key throws
 * IllegalArgumentException, so callers get an exception, never null, for a type that is not
 * registered here.
 */
package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseAnswerLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseAskLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseInviteDispatcherToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseInviteDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseInviteWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParsePhoneCallRecordMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParsePublishFreightMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseRemoveDispatcherFromLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseRemoveDriverFromLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseReplyCloseWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseReplyDispatcherToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseReplyDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseReplyRemindWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseReplyWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseWelcomeMessage;

/**
 * Every push message type: the short code sent under PushMessageKey.MessageType (toString gives
 * it, so it also goes into SQL on the stored messages), the message interface and the class that
 * implements it.
 */
public enum JFPushMessageType
{
    /**
     * A new entry needs a code distinct from the rest under case-insensitive comparison, because
     * getEnum returns the first case-insensitive match.
     */
    InviteWayBill("IW", JFInviteWayBillMessage.class, JFParseInviteWayBillMessage.class),
    ReplyWayBill("RW", JFReplyWayBillMessage.class, JFParseReplyWayBillMessage.class),
    /**
     * JFReplyCloseWayBillMessage extends JFReplyWayBillMessage, but the interface lookup compares
     * Class objects with equals, so each interface resolves to its own entry, not its parent's.
     */
    CloseWayBill("CW", JFReplyCloseWayBillMessage.class, JFParseReplyCloseWayBillMessage.class),
    RemindWayBill("MW", JFReplyRemindWayBillMessage.class, JFParseReplyRemindWayBillMessage.class),
    InviteD2L("ID", JFInviteDriverToLogisticGroupMessage.class, JFParseInviteDriverToLogisticGroupMessage.class),
    InviteP2L("IP", JFInviteDispatcherToLogisticGroupMessage.class, JFParseInviteDispatcherToLogisticGroupMessage.class),
    ReplyD2L("RD", JFReplyDriverToLogisticGroupMessage.class, JFParseReplyDriverToLogisticGroupMessage.class),
    ReplyP2L("RP", JFReplyDispatcherToLogisticGroupMessage.class, JFParseReplyDispatcherToLogisticGroupMessage.class),
    RemoveD2L("XD", JFRemoveDriverFromLogisticGroupMessage.class, JFParseRemoveDriverFromLogisticGroupMessage.class),
    RemoveP2L("XP", JFRemoveDispatcherFromLogisticGroupMessage.class, JFParseRemoveDispatcherFromLogisticGroupMessage.class),
    PhoneCall("PC", JFPhoneCallRecord.class, JFParsePhoneCallRecordMessage.class),
    RequestLocation("QL", JFAskLocationMessage.class, JFParseAskLocationMessage.class),
    AnswerLocation("AL", JFAnswerLocationMessage.class, JFParseAnswerLocationMessage.class),
    PublishFreight("PF", JFPublishFreightMessage.class, JFParsePublishFreightMessage.class),
    WelcomeMessage("WM", JFWelcomeMessage.class, JFParseWelcomeMessage.class);

    /**
     * The classes are raw Class values, so the lookups return untyped classes and callers cast
     * them.
     */
    private String code;
    private Class interfaz;
    private Class implClaz;

    private JFPushMessageType(String code, Class interfaz, Class implClaz) {
        this.code = code;
        this.interfaz = interfaz;
        this.implClaz = implClaz;
    }

    /**
     * Looks up by code, ignoring case. Null or an unknown code throws IllegalArgumentException.
     */
    public static JFPushMessageType getEnum(String code) {
        // The check runs before the scan because the scan calls equalsIgnoreCase on the code
        // itself, so a null code would throw NullPointerException instead.
        if (code == null) {
            throw new IllegalArgumentException();
        }
        for (JFPushMessageType t : values()) {
            // Matches case-insensitively against the code, so "pc" gives PhoneCall, but the name
            // "PhoneCall" throws.
            if (code.equalsIgnoreCase(t.toString())) {
                return t;
            }
        }
        throw new IllegalArgumentException("The value " + code + " is not a valid enum.");
    }

    /**
     * The implementation of a message interface; an unknown interface throws
     * IllegalArgumentException.
     */
    public static Class getMessageImplClaz(Class interfaceClaz) {
        // The match is exact, so passing an implementation class or a parent interface such as
        // BasePushMessage throws. A null argument also throws IllegalArgumentException, since
        // equals(null) is false.
        for (JFPushMessageType t : values()) {
            if (t.interfaz.equals(interfaceClaz)) {
                return t.implClaz;
            }
        }
        throw new IllegalArgumentException("The message " + interfaceClaz + " is not a registered message type.");
    }

    /**
     * Delegates to getEnum, so a null or unknown code throws the same IllegalArgumentException.
     */
    public static Class getMessageImplClaz(String code) {
        return getEnum(code).implClaz;
    }

    /**
     * The reverse of the interface lookup, matching the implementation class exactly; null or an
     * unregistered class throws IllegalArgumentException.
     */
    public static Class getMessageInterfazFromImpl(Class implClaz) {
        for (JFPushMessageType t : values()) {
            if (t.implClaz.equals(implClaz)) {
                return t.interfaz;
            }
        }
        throw new IllegalArgumentException("The message " + implClaz + " is not a registered message type.");
    }

    @Override
    public String toString() {
        return code;
    }
}
