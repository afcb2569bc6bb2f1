package com.ralrotix.kongchepei.model.pushmessage;

import com.ralrotix.kongchepei.pushservice.ReplyablePushMessage;
import com.ralrotix.kongchepei.StringResources;

/**
 * Reply of a dispatcher to an invitation to a logistic group, accepting or rejecting it.
 */
public interface JFReplyDispatcherToLogisticGroupMessage extends ReplyablePushMessage
{
    /**
     * String resource ids, not text. They are separate from the driver reply ids.
     */
    public static int title = StringResources.push_reply_lg_mgr_title;
    public static int message = StringResources.push_reply_lg_mgr_msg;
    
}
