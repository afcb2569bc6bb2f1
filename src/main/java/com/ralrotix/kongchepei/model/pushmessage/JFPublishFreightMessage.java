/*
 * Declares the push message announcing a published freight, carrying freight info, sender and
 * receiver under three short JSON keys, plus title and body resource ids.
 */
package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.common.JFFreightInfo;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.pushservice.BasePushMessage;
import com.ralrotix.kongchepei.StringResources;

public interface JFPublishFreightMessage extends BasePushMessage
{
    public static int title = StringResources.push_publish_freight_title;
    public static int message = StringResources.push_publish_freight_msg;
    
    public static enum FreightMsgProps
    {
        FreightInfo("FA"),
        CreatorInfo("FB"),
        ReceiverInfo("FC");
        
        /**
         * Each constant's key, given back by toString and matched by getEnum.
         */
        private String col;
        private FreightMsgProps(String col) {
            this.col = col;
        }
        
        /**
         * Case-insensitive match on the short code: "fa" yields FreightInfo, while a constant
         * name, an unknown code or null throws IllegalArgumentException.
         */
        public static FreightMsgProps getEnum(String val) {
            if(val == null) {
                throw new IllegalArgumentException();
            }
            
            FreightMsgProps result = null;
            for(FreightMsgProps i: FreightMsgProps.values()) {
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

    public JFFreightInfo getFreightInfo();
    
    public JFUserLightInfo getSenderUserInfo();

    public JFUserLightInfo getReceiverUserInfo();
    
    /**
     * The only setter takes a whole JFFreight, while the getters return the lighter JFFreightInfo
     * and JFUserLightInfo views.
     */
    public void seFreightInfo(JFFreight freight);

}
