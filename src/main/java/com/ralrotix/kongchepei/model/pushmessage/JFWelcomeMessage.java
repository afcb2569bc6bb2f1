package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.pushservice.BasePushMessage;
import com.ralrotix.kongchepei.StringResources;

/**
 * Welcome message sent to a newly signed-up user; money tree users get their own text.
 */
public interface JFWelcomeMessage extends BasePushMessage
{
    public static int title = StringResources.push_welcome_title;
    public static int message = StringResources.push_welcome_msg;
    /**
     * Only the body has a money tree variant; both kinds of user share the one title.
     */
    public static int yaoqianshu_welcome_message = StringResources.push_yaoqianshu_welcome_msg;
    
}
