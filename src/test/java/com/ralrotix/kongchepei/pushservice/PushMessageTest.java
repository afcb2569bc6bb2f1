/*
 * Checks push messages three ways under Robolectric with a bare Application. Every
 * JFPushMessageType is packed, turned into its JSON payload and decoded back with all fields
 * equal. Messages sent through the PushServiceManager's sender land as records in the
 * StandInServer push store, or come back as a user error for an unknown receiver. Bytes delivered
 * through MessageManager reach the listener registered for their class. start() gives AppConfig,
 * the message factory and the push manager the application context before each test, and callbacks
 * report into an AtomicReference that await() polls while idling the main looper so anything
 * posted there can run.
 */
package com.ralrotix.kongchepei.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.igexin.slavesdk.MessageManager;
import com.ixsavo.RemoteService;
import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherFrontPageActivity;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.common.JFUserMiniInfo;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFWelcomeMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseMessageImpl;
import com.ralrotix.kongchepei.view.SystemNotifactionSetting;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.PushApi;
import standin.StandInServer;
import testsupport.StandInRule;

/**
 * Push messages: every type through its payload and back, the way out through the Getui sender to
 * the stand-in's push endpoint, and the way in through the Getui receiver to a registered handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageTest
{
    /**
     * Provides the server the sender posts to and whose push records the tests read.
     */
    @Rule
    public StandInRule server = new StandInRule();

    @Before
    public void start()
    {
        // what ActivityRegistry.onCreate sets up for the push service
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setPackageName("com.ralrotix.kongchepei.dispatcher");
        AppConfig.setUserType(JFUser.UserType.Dispatcher);
        AppConfig.setAppContext(app);
        AppConfig.setHomeActivity(SystemNotifactionSetting.class);
        AppConfig.setLoginActivity(DispatcherFrontPageActivity.class);
        CityLookup.init(app);
        RemoteService.initialize(app, "", "");
        // Both singletons get the context here, before any message in the tests is created, sent
        // or delivered.
        JFPushMessageFactory.getInstance().setApplicationContext(app);
        PushServiceManager.getInstance().setContext(app);
    }

    /**
     * Polls for up to 20000 ms, idling the main looper each turn so callbacks posted to it run,
     * then sleeping 5 ms; the test fails with "no callback" if nothing arrives in time.
     */
    private static Object await(AtomicReference<Object> box)
    {
        long end = System.currentTimeMillis() + 20000;
        while (box.get() == null)
        {
            if (System.currentTimeMillis() > end)
                fail("no callback");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
        // Returns the first value set, which may be an exception rather than TRUE; callers assert
        // on it.
        return box.get();
    }

    /** The light info of a dispatcher who sends from another device. */
    private static JFUserLightInfo sender() throws Exception
    {
        // Only user type, object id u123 and phone are set; the tests check u123 on the decoded
        // side.
        return new JFUserLightInfo(new JSONObject()
                .put(JFUserMiniInfo.MiniProps.UserType.toString(), JFUser.UserType.Dispatcher.toString())
                .put(JFUserMiniInfo.MiniProps.UserObjectId.toString(), "u123")
                .put(JFUserMiniInfo.MiniProps.PhoneNumber.toString(), "13800138000"));
    }

    private static PushMessage create(JFPushMessageType type)
    {
        // The type's name gives its implementation class, and that class gives the class to hand
        // createMessage.
        Class interfaz = JFPushMessageType.getMessageInterfazFromImpl(JFPushMessageType.getMessageImplClaz(type.toString()));
        return JFPushMessageFactory.getInstance().createMessage(interfaz);
    }

    @Test
    public void everyMessageTypeIsParsedBackFromItsPayload() throws Exception
    {
        // Each enum value makes one full round trip, so a type added to JFPushMessageType is
        // covered without editing the test.
        for (JFPushMessageType type : JFPushMessageType.values())
        {
            PushMessage msg = create(type);
            // The tag embeds the type name, so a payload decoded as the wrong type also fails the
            // tag check.
            msg.setReceiversTag("tag-" + type, JFUser.UserType.Driver);
            ((JFParseMessageImpl) msg).pack(sender());
            String payload = msg.getData().toString();

            // Decoding is given message id 7L, which getMessageId reports back as the string "7".
            PushMessage back = JFPushMessageFactory.getInstance().decodeMessage(7L, new JSONObject(payload));

            assertSame(msg.getClass(), back.getClass());
            assertSame(type, back.getMessageType());
            assertEquals("tag-" + type, back.getReceiversTag());
            assertSame(JFUser.UserType.Driver, back.getReceiversTagUserType());
            assertEquals("u123", back.getSenderInfo().getUserObjectId());
            assertEquals(msg.getCreatedAt(), back.getCreatedAt());
            // Re-encoding the decoded message must give the very same payload string.
            assertEquals(payload, back.getData().toString());
            assertEquals("7", back.getMessageId());
        }
    }

    @Test
    public void messageToATagIsPostedToThePushServer() throws Exception
    {
        PushMessage msg = JFPushMessageFactory.getInstance().createMessage(JFWelcomeMessage.class);
        // A send to a tag rather than to a single receiver.
        msg.setReceiversTag("drivers_g1", JFUser.UserType.Driver);
        final AtomicReference<Object> box = new AtomicReference<Object>();
        // Each callback stores its own outcome in the box: TRUE for success, the exception
        // otherwise.
        PushServiceManager.getInstance().getPushSender().sendWithCallback(msg, new JFCallback() {
            public void onSuccess() { box.set(Boolean.TRUE); }
            public void onUserError(JFUserException e) { box.set(e); }
            public void onServerError(JFIOException e) { box.set(e); }
        });
        // Any error arrives as an exception value and fails this equality.
        assertEquals(Boolean.TRUE, await(box));

        List<Object> pushes = StandInServer.store().records(PushApi.RECORDS);
        assertEquals(1, pushes.size());
        JSONObject push = (JSONObject) pushes.get(0);
        // The record carries the action name and the tag and userType as the sender posted them.
        assertEquals("pushMessageToTagAction", push.getString("action"));
        assertEquals("drivers_g1", push.getString("tag"));
        assertEquals("D", push.getString("userType"));
        // The pushed content decodes to the same welcome message with an identical payload.
        PushMessage back = JFPushMessageFactory.getInstance().decodeMessage(null,
                new JSONObject(push.getString("transmissionContent")));
        assertSame(JFPushMessageType.WelcomeMessage, back.getMessageType());
        assertEquals(msg.getData().toString(), back.getData().toString());
    }

    @Test
    public void messageToAUserWhoDoesNotExistReportsIt() throws Exception
    {
        PushMessage msg = JFPushMessageFactory.getInstance().createMessage(JFWelcomeMessage.class);
        // The object id nosuchuser belongs to no stored user.
        msg.setReceiver(new JFUserLightInfo(new JSONObject()
                .put(JFUserMiniInfo.MiniProps.UserType.toString(), JFUser.UserType.Driver.toString())
                .put(JFUserMiniInfo.MiniProps.UserObjectId.toString(), "nosuchuser")
                .put(JFUserMiniInfo.MiniProps.PhoneNumber.toString(), "13900139000")));
        final AtomicReference<Object> box = new AtomicReference<Object>();
        PushServiceManager.getInstance().getPushSender().sendWithCallback(msg, new JFCallback() {
            public void onSuccess() { box.set(Boolean.TRUE); }
            public void onUserError(JFUserException e) { box.set(e); }
            public void onServerError(JFIOException e) { box.set(e); }
        });
        // A user error with ERR_USER_NOT_EXIST is expected; a server error would make the cast
        // throw.
        assertEquals(JFUserException.ERR_USER_NOT_EXIST.intValue(), ((JFUserException) await(box)).getCode());
        // The failed send left no push record.
        assertTrue(StandInServer.store().records(PushApi.RECORDS).isEmpty());
    }

    @Test
    public void deliveredPayloadReachesTheRegisteredHandler() throws Exception
    {
        final AtomicReference<Object> box = new AtomicReference<Object>();
        // Registered for the message class the delivery below carries.
        PushServiceManager.getInstance().getHandlerRegistry().registerHandler(JFReplyDriverToLogisticGroupMessage.class,
                new PushMessageListener() {
                    public void onReceive(Context context, PushMessage m) { box.set(m); }
                    // Unused here: only receipt is checked.
                    public void onClick(Context context, PushMessage m) { }
                });
        JFReplyDriverToLogisticGroupMessage msg = (JFReplyDriverToLogisticGroupMessage) JFPushMessageFactory.getInstance()
                .createMessage(JFReplyDriverToLogisticGroupMessage.class);
        msg.setReplyState(PushReplyState.Accept);
        // Addressed by tag to dispatchers, the user type start() configured.
        msg.setReceiversTag("dispatchers_g1", JFUser.UserType.Dispatcher);
        ((JFParseMessageImpl) msg).pack(sender());
        // Hands the payload bytes to MessageManager as received push data with task id push-1.
        MessageManager.getInstance().deliverPayload(RuntimeEnvironment.getApplication(), "push-1", msg.getData().toString().getBytes("UTF-8"));

        // The handler's onReceive stored the decoded message, which must keep the reply state,
        // sender and payload that were sent.
        JFReplyDriverToLogisticGroupMessage got = (JFReplyDriverToLogisticGroupMessage) await(box);
        assertSame(PushReplyState.Accept, got.getReplyState());
        assertEquals("u123", got.getSenderInfo().getUserObjectId());
        assertEquals(msg.getData().toString(), got.getData().toString());
    }
}
