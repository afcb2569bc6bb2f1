/*
 * Declares a reminder message that carries a waybill's object id, id and type under the
 * ReplyWayBillProps keys, with copyWaybillInfo taking a JFWayBill as its source.
 */
package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.pushservice.BasePushMessage;
import com.ralrotix.kongchepei.StringResources;

/**
 * Reminder that a waybill's freight is arriving at its destination; both texts name the waybill
 * id.
 */
public interface JFReplyRemindWayBillMessage extends BasePushMessage
{
    /**
     * Interface fields are implicitly static and final, so these resource ids are shared
     * constants.
     */
    public static int title = StringResources.push_waybill_arriving_title;
    public static int message = StringResources.push_waybill_arriving_msg;
    
    public static enum ReplyWayBillProps
    {
        /**
         * The same keys as JFReplyWayBillMessage.ReplyWayBillProps.
         */
        WayBillObjId("WA"),
        WayBillId("WB"),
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
    
    public void copyWaybillInfo(JFWayBill waybill);

    public String getWayBillId();

    public String getWayBillObjectId();

    /**
     * Returned as JFWayBill.WayBillType, whose getEnum parses the stored code.
     */
    public JFWayBill.WayBillType getWayBillType();
}
