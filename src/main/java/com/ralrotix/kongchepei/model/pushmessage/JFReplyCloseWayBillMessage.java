package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.StringResources;

/**
 * Reply closing a waybill once the freight has arrived; both texts name the waybill id.
 */
public interface JFReplyCloseWayBillMessage extends JFReplyWayBillMessage
{
    /**
     * These hide JFReplyWayBillMessage.title and message. The type named when reading them decides
     * which text is used.
     */
    public static int title = StringResources.push_waybill_arrived_title;
    public static int message = StringResources.push_waybill_arrived_msg;
    
}
