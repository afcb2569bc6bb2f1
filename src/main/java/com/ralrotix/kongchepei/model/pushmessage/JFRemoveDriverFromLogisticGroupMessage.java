package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.model.common.JFLogisticGroupLightInfo;
import com.ralrotix.kongchepei.pushservice.BasePushMessage;
import com.ralrotix.kongchepei.StringResources;

/**
 * Push message telling a driver that a logistic group removed them; both texts name the group.
 */
public interface JFRemoveDriverFromLogisticGroupMessage extends BasePushMessage
{
    /**
     * String resource ids, not text. They are kept apart from the dispatcher removal ids so that
     * drivers get their own wording.
     */
    public static int title = StringResources.push_remove_lg_driver_title;
    public static int message = StringResources.push_remove_lg_driver_msg;
    
    /**
     * toString gives "GA", the key of the group info in the message data. The dispatcher removal
     * message uses the same key.
     */
    public static enum RemoveProp
    {
        /**
         * The same key as the group info of an invitation to the group.
         */
        GroupInfo("GA");
        
        private String col;
        private RemoveProp(String col) {
            this.col = col;
        }
        
        @Override
        public String toString()
        {
            return col;
        }
        
    }
    
    public JFLogisticGroupLightInfo getLogisticGroupInfo();
    public void setLogisticGroupInfo(JFLogisticGroupLightInfo groupInfo);

}
