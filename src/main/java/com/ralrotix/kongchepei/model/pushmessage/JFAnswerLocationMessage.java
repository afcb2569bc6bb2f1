/*
 * Declares a push message that answers a location request, carrying the sender's geolocation under
 * a short JSON key along with string resource ids for its title and body.
 */
package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.pushservice.BasePushMessage;
import com.ralrotix.kongchepei.StringResources;

public interface JFAnswerLocationMessage extends BasePushMessage
{
    public static int title = StringResources.push_location_message_title;
    public static int message = StringResources.push_answer_location_msg;

    public static enum LocationProp
    {
        UserLocationInfo("li");
        
        /**
         * The short JSON key for this property, returned by toString.
         */
        private String col;
        private LocationProp(String col) {
            this.col = col;
        }
        
        /**
         * Matches val case-insensitively against the short key, not the constant name: "LI" gives
         * UserLocationInfo while "UserLocationInfo" throws; null throws with no message.
         */
        public static LocationProp getEnum(String val) {
            if(val == null) {
                throw new IllegalArgumentException();
            }
            
            LocationProp result = null;
            for(LocationProp i: LocationProp.values()) {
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
        
        /**
         * Returns the stored key, which getEnum compares against.
         */
        @Override
        public String toString()
        {
            return col;
        }
        
    }
    

    public JFGeoLocation getLocationInfo();

    public void setLocationInfo(JFGeoLocation locationInfo);
}
