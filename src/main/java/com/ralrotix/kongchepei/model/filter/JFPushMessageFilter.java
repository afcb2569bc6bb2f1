/*
 * Push message query settings: message type, message id, a list of message states and a free-text
 * extra condition. By default it searches by state, with only Unread in the list, and orders by
 * creation time.
 */
package com.ralrotix.kongchepei.model.filter;

import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.pushservice.PushMessageStatus;

import java.util.ArrayList;
import java.util.List;

public class JFPushMessageFilter extends JFFilter {
    public static SearchType SEARCH_BY_MESSAGE_TYPE = new SearchType("messageType");
    public static SearchType SEARCH_BY_MESSAGE_STATE = new SearchType("message_state");
    public static SearchType SEARCH_BY_MESSAGE_ID = new SearchType("message_id");

    public static OrderBy ORDER_BY_CREATED_TIME = JFFilter.ORDERBY_CREATED_TIME;
    
    private JFPushMessageType messageType = null;
    private String messageId;
 
    private List mMessageStates = new ArrayList();
    private String extraCondition;
    
    public JFPushMessageFilter() {
        super();
        // The list starts as [Unread]. addMessageState appends after it without checking for
        // duplicates, so adding Read gives [Unread, Read].
        mMessageStates.add(PushMessageStatus.Unread);
        setSearchType(SEARCH_BY_MESSAGE_STATE);
        setOrderBy(new OrderBy[] { ORDER_BY_CREATED_TIME });
    }

    public void addMessageState(PushMessageStatus messageState) {
        mMessageStates.add(messageState);        
    }
    
    public String getExtraCondition() {
    	return extraCondition;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * Returns the filter's own list, so changes made through it change the filter.
     */
    public List getMessageStates() {
        return mMessageStates;
    }
    
    public JFPushMessageType getMessageType() {
        return messageType;
    }
    
    /**
     * Replaces the whole condition; JFPhoneRecordFilter writes its sender condition through this
     * setter.
     */
    public void setExtraCondition(String condition) {
    	extraCondition = condition;
    }

    public void setMessageId(String id) {
        messageId = id;
    }

    public void setMessageType(JFPushMessageType messageType) {
        this.messageType = messageType;
    }
}
