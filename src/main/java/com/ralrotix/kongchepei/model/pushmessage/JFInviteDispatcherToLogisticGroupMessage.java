/*
 * Declares the push message inviting a dispatcher into a logistic group, carrying the group's
 * light info and a team-to-manager mapping under two short JSON keys, plus title and body resource
 * ids.
 */
package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.model.common.JFLogisticGroupLightInfo;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamManagerMapping;
import com.ralrotix.kongchepei.pushservice.BasePushMessage;
import com.ralrotix.kongchepei.StringResources;

public interface JFInviteDispatcherToLogisticGroupMessage extends BasePushMessage
{
    public static int title = StringResources.push_invite_lg_mgr_title;
    public static int message = StringResources.push_invite_lg_mgr_msg;
    
    public static enum InviteProp
    {
        /**
         * Each constant's JSON key is the string passed here, which toString returns.
         */
        GroupInfo("GA"),
        TeamMap("GB");
        
        private String col;
        private InviteProp(String col) {
            this.col = col;
        }
        
        /**
         * Resolves a key back to its constant by case-insensitive comparison with toString, so
         * "ga" yields GroupInfo while "GroupInfo" is rejected; unknown values and null raise
         * IllegalArgumentException.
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
     * The mapping and the group info are each read and written as a whole object through these
     * paired accessors.
     */
    public JFLogisticGroupTeamManagerMapping getLogisticGroupTeamManagerMapping();
    public void setLogisticGroupTeamManagerMapping(
            JFLogisticGroupTeamManagerMapping clientInfo);

    public JFLogisticGroupLightInfo getLogisticGroupInfo();
    public void setLogisticGroupInfo(JFLogisticGroupLightInfo groupInfo);

}
