/*
 * Declares the push message that invites a user to a waybill, exposing the waybill's object id,
 * id, type, sender and receiver, with five short JSON keys for them.
 */
package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.pushservice.BasePushMessage;
import com.ralrotix.kongchepei.StringResources;

public interface JFInviteWayBillMessage extends BasePushMessage
{
    public static int title = StringResources.push_invite_waybill_title;
    public static int message = StringResources.push_invite_waybill_msg;
    
    public static enum WayBillMsgProps
    {
        WayBillObjId("WA"),
        WayBillId("WB"),
        CreatorInfo("WC"),
        ReceiverInfo("WD"),
        WayBillType("WE");
        
        private String col;
        private WayBillMsgProps(String col) {
            this.col = col;
        }
        
        /**
         * Key lookup is case-insensitive on the short code, so "we" returns WayBillType; a
         * constant name such as "WayBillId", an unknown code or null throws
         * IllegalArgumentException.
         */
        public static WayBillMsgProps getEnum(String val) {
            if(val == null) {
                throw new IllegalArgumentException();
            }
            
            WayBillMsgProps result = null;
            for(WayBillMsgProps i: WayBillMsgProps.values()) {
                if(val.equalsIgnoreCase(i.toString())) {
                    result = i;
                    break;
                }
            }
            
            if(result != null) { 
                return result;
            }
            else {
                throw new IllegalArgumentException("The value " + val + " is not a valid enum.");
            }            
        }
        
        @Override
        public String toString()
        {
            return col;
        }
        
    }
    
    /**
     * WayBillObjId and WayBillId are separate keys, so the backend object id and the waybill's own
     * id are exposed separately.
     */
    public String getWayBillObjectId();

    public String getWayBillId();

    public JFWayBill.WayBillType getWayBillType();
    
    public JFUserLightInfo getSenderUserInfo();

    public JFUserLightInfo getReceiverUserInfo();
    
    /**
     * Only one setter is declared: the message's fields are filled from a whole waybill rather
     * than one by one.
     */
    public void setWayBill(JFWayBill wayBill);

    
}
