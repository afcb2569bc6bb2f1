package com.ralrotix.kongchepei.pushservice.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.common.JFUserMiniInfo;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;
import com.ralrotix.kongchepei.model.pushmessage.JFAnswerLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFAskLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.JFWelcomeMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseMessageImpl;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageStatus;
import com.ralrotix.kongchepei.pushservice.PushMessageStore;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.FreshProcessApplication;

/**
 * Job 44: the push message store over the app's provider, and the state rules of stored messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class PushMessageStoreTest
{
    private final PushMessageStore store = PushServiceManager.getInstance().getMessageStore();

    private Long save(Class type) throws Exception
    {
        PushMessage msg = JFPushMessageFactory.getInstance().createMessage(type);
        msg.setReceiversTag("dispatchers_g1", JFUser.UserType.Dispatcher);
        ((JFParseMessageImpl) msg).pack(new JFUserLightInfo(new JSONObject()
                .put(JFUserMiniInfo.MiniProps.UserType.toString(), JFUser.UserType.Driver.toString())
                .put(JFUserMiniInfo.MiniProps.UserObjectId.toString(), "d1")));
        return store.saveMessage(msg);
    }

    @Test
    public void unreadCountLeavesOutLocationMessagesAndListingMarksRead() throws Exception
    {
        save(JFWelcomeMessage.class);
        save(JFAskLocationMessage.class);
        save(JFAnswerLocationMessage.class);
        save(JFWelcomeMessage.class);
        assertEquals(2, store.count());

        JFPushMessageFilter asks = new JFPushMessageFilter();
        asks.setSearchType(JFPushMessageFilter.SEARCH_BY_MESSAGE_TYPE);
        asks.setMessageType(JFPushMessageType.RequestLocation);
        List listed = store.listMessages(asks);
        assertEquals(1, listed.size());
        assertSame(JFPushMessageType.RequestLocation, ((PushMessage) listed.get(0)).getMessageType());
        assertEquals(0, store.listMessages(asks).size());

        List unread = store.listMessages(new JFPushMessageFilter());
        assertEquals(3, unread.size());
        assertSame(JFPushMessageType.WelcomeMessage, ((PushMessage) unread.get(0)).getMessageType());
        assertEquals(0, store.count());
    }

    @Test
    public void messageIsFoundByIdWithItsState() throws Exception
    {
        Long id = save(JFAskLocationMessage.class);
        store.updateStatus(id.toString(), PushMessageStatus.Processed);

        PushMessage found = store.getMessageById(id.toString());
        assertEquals(id.toString(), found.getMessageId());
        assertSame(PushMessageStatus.Processed, ((JFParseMessageImpl) found).getMessageState());
        assertEquals("d1", found.getSenderInfo().getUserObjectId());
        try
        {
            store.getMessageById(String.valueOf(id + 1));
            fail("no such message");
        }
        catch (IllegalArgumentException expected)
        {
        }
    }
}
