package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.pushservice.ReplyablePushMessage;
import com.ralrotix.kongchepei.StringResources;

/**
 * Reply to a waybill invitation, carrying the reply state and the waybill it answers.
 */
public interface JFReplyWayBillMessage extends ReplyablePushMessage
{
    /**
     * JFReplyCloseWayBillMessage hides these with its own arrival texts.
     */
    public static int title = StringResources.push_reply_waybill_title;
    public static int message = StringResources.push_reply_waybill_msg;
    
    /**
     * toString gives the key sent in the message data. The remind message repeats these three
     * codes, so a change here must be made there too.
     */
    public static enum ReplyWayBillProps
    {
        /**
         * The same keys as JFInviteWayBillMessage.WayBillMsgProps, since the reply copies these
         * three fields from the invitation.
         */
        WayBillObjId("WA"),
        WayBillId("WB"),
        /**
         * Keep "WE" rather than closing the gap after "WB". The invitation uses the same key.
         */
        WayBillType("WE");
        
        private String col;
        private ReplyWayBillProps(String col) {
            this.col = col;
        }
        
        @Override
        public String toString()
        {
            return col;
        }
        
    }
    
    /**
     * The three getters return the fields named by ReplyWayBillProps.
     */
    public String getWayBillId();

    public String getWayBillObjectId();

    public JFWayBill.WayBillType getWayBillType();
    
    /**
     * Takes the waybill fields from the waybill and sends the reply to its creator, or to its
     * shipper when creatorFirst is false.
     */
    public void copyReceiverInfo(JFWayBill wayBill, boolean creatorFirst);
}
