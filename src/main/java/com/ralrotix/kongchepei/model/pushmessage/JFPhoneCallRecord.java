/*
 * Declares a phone call record sent as a push message, with caller and callee name, photo, phone
 * number and object id, the caller's location, start time and length, each under a one-letter JSON
 * key.
 */
package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.pushservice.BasePushMessage;

import java.util.Date;

public interface JFPhoneCallRecord extends BasePushMessage
{
    public Date getBeginningTime();

    public String getCallerName();
    
    public String getCallerPhoto();
    
    public String getCallerPhoneNo();
    
    public String getCallerObjectId();
    
    public String getCalleeName();
        
    public String getCalleePhoto();
    
    public String getCalleePhoneNo();
    
    public String getCalleeObjectId();

    public String getCallerLocation();
    
    /**
     * Length is read back as a primitive int but set through an Integer in setLengthInSeconds.
     */
    public int getLengthInSeconds();

    public void setCaller(JFUser user);

    public void setCallee(JFUser callee);
    
    public void setBeginningTime(Date date);
    
    public void setLengthInSeconds(Integer lengthInSeconds);
    

    /**
     * Unlike the message property enums beside it, this enum has no getEnum lookup; toString
     * returns each constant's one-letter key, such as "N" for Length.
     */
    public static enum PhoneProps
    {
        CallerName("A"),
        CallerPhoto("B"),
        CallerObjectId("C"),
        CallerPhoneNo("D"),
        CalleeObjectId("E"),
        CalleePhoneNo("F"),
        CalleeName("G"),
        CalleePhoto("H"),
        Length("N"),
        CallerLocCity("L"),
        BeginTime("T");
        
        private String col;
        private PhoneProps(String col) {
            this.col = col;
        }
                
        @Override
        public String toString()
        {
            return col;
        }
        
    }
}
