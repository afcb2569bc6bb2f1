/*
 * Contract for keeping push messages: save, update and delete them, change a message's status by
 * id, and run listener-based queries over messages and an address book. The two synchronous
 * lookups are deprecated in favor of queryMessages.
 */
package com.ralrotix.kongchepei.pushservice;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.filter.JFAddressBookFilter;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;

import java.util.List;

public interface PushMessageStore {
    public abstract int count();

    public void queryAddressBook(JFAddressBookFilter filter, JFQueryResultListener listener);

    public void queryMessages(JFPushMessageFilter filter, JFQueryResultListener listener);

    /**
     * Use queryMessages instead of this one.
     */
    @Deprecated
    public List listMessages(JFPushMessageFilter filter);

    /**
     * Use queryMessages instead of this one.
     */
    @Deprecated
    public PushMessage getMessageById(String msgId);

    /**
     * The message is chosen by its string id and the new state is one of the PushMessageStatus
     * values.
     */
    public void updateStatus(String msgId, PushMessageStatus msgStatus);

    public Long saveMessage(final PushMessage msg);

    public void deleteMessage(String msgId);

    public Long updateMessage(final PushMessage msg);

}
