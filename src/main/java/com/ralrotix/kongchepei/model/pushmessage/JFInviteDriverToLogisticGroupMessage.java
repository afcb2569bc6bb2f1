/*
 * Declares the push message inviting a driver into a logistic group team, carrying the team's
 * light info under one short key with title and body resource ids.
 */
package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamLightInfo;
import com.ralrotix.kongchepei.pushservice.BasePushMessage;
import com.ralrotix.kongchepei.StringResources;

public interface JFInviteDriverToLogisticGroupMessage extends BasePushMessage
{
    public static int title = StringResources.push_invite_lg_driver_title;
    public static int message = StringResources.push_invite_lg_driver_msg;
    
    public static enum InviteProp
    {
        GroupTeamInfo("ti");
        
        private String col;
        private InviteProp(String col) {
            this.col = col;
        }
        
        /**
         * Looks up by the key "ti" in any letter case; the constant name, an unknown key or null
         * throws IllegalArgumentException.
         */
        public static InviteProp getEnum(String val) {
            if(val == null) {
                throw new IllegalArgumentException();
            }
            
            InviteProp result = null;
            for(InviteProp i: InviteProp.values()) {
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
     * The getter and setter differ in name, getGroupTeamInfo versus setTeamInfo, but both use the
     * same JFLogisticGroupTeamLightInfo type.
     */
    public JFLogisticGroupTeamLightInfo getGroupTeamInfo();
    public void setTeamInfo(
            JFLogisticGroupTeamLightInfo teamInfo);
}
