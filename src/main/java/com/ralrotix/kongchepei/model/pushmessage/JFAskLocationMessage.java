/*
 * Declares the push message that asks a user for their location; it adds no fields beyond its
 * title and body string resource ids.
 */
package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.pushservice.BasePushMessage;
import com.ralrotix.kongchepei.StringResources;

public interface JFAskLocationMessage extends BasePushMessage
{
    public static int title = StringResources.push_location_message_title;
    public static int message = StringResources.push_ask_location_msg;
    
}
