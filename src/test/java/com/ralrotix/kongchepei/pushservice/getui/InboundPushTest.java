/*
 * Feeds push payloads through MessageManager.deliverPayload as the Getui SDK would, then checks
 * what the app leaves behind: rows in the Messages provider, notifications and the badge
 * broadcast. A welcome message ends up stored, notified and broadcast, while a location answer is
 * stored with no notification. Registration is checked separately: the test waits for the client
 * id in default preferences, then re-fetches the signed-up user until the server holds that id as
 * its push channel.
 */
package com.ralrotix.kongchepei.pushservice.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.igexin.slavesdk.MessageManager;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.common.JFUserMiniInfo;
import com.ralrotix.kongchepei.model.contentprovider.data.provider.JFAddressBookContent.Messages;
import com.ralrotix.kongchepei.model.pushmessage.JFAnswerLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFWelcomeMessage;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseMessageImpl;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Accounts;
import testsupport.FreshProcessApplication;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * Registration puts this device's push channel on the logged-in user; a payload the Getui
 * service hands over reaches the app's receiver, is kept in the push provider, goes to the
 * handlers the Application registered and is shown as a notification (none for location and call
 * messages).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class InboundPushTest
{
    @Rule
    public StandInRule server = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private PushMessage deliver(Class type) throws Exception
    {
        // Builds a message of the given class for the dispatchers_g1 tag and packs a sender with
        // dispatcher type, object id and phone number. Its JSON data, encoded as UTF-8, is the
        // payload handed over under task id task-1.
        PushMessage msg = JFPushMessageFactory.getInstance().createMessage(type);
        msg.setReceiversTag("dispatchers_g1", JFUser.UserType.Dispatcher);
        ((JFParseMessageImpl) msg).pack(new JFUserLightInfo(new JSONObject()
                .put(JFUserMiniInfo.MiniProps.UserType.toString(), JFUser.UserType.Dispatcher.toString())
                .put(JFUserMiniInfo.MiniProps.UserObjectId.toString(), "u123")
                .put(JFUserMiniInfo.MiniProps.PhoneNumber.toString(), "13800138000")));
        MessageManager.getInstance().deliverPayload(app, "task-1", msg.getData().toString().getBytes("UTF-8"));
        // The sent message is returned so that its title can be compared with the notification.
        return msg;
    }

    /** The stored rows as (type, direction, state). */
    private String storedRows()
    {
        Cursor c = app.getContentResolver().query(Messages.CONTENT_URI, Messages.PROJECTION, null, null, null);
        StringBuilder rows = new StringBuilder();
        // Each row adds its msgtype, incomingOrOutgoing and state columns joined by spaces and
        // ended by a semicolon, so one stored welcome message reads "WM I U;".
        while (c.moveToNext())
            rows.append(c.getString(c.getColumnIndex("msgtype"))).append(' ')
                    .append(c.getString(c.getColumnIndex("incomingOrOutgoing"))).append(' ')
                    .append(c.getString(c.getColumnIndex("state"))).append(';');
        c.close();
        return rows.toString();
    }

    private List<Notification> notifications()
    {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void welcomePushIsStoredHandledAndNotified() throws Exception
    {
        PushMessage sent = deliver(JFWelcomeMessage.class);

        // The test waits for the single notification, which marks handling as done, before it
        // reads the stored row and the title.
        Wait.until("the notification", () -> notifications().size() == 1);
        assertEquals("WM I U;", storedRows());
        assertEquals(sent.getTitle(), shadowOf(notifications().get(0)).getContentTitle().toString());
        boolean badged = false;
        // Any broadcast with the badge action counts; the flag is ORed over every recorded
        // broadcast.
        for (Intent i : shadowOf(app).getBroadcastIntents())
            badged |= "kongchepei.NEW_PUSH_NOTIFICATION_INTENT".equals(i.getAction());
        assertTrue("BroadcastPushHandler broadcast the badge update", badged);
    }

    @Test
    public void locationAnswerIsStoredWithoutNotification() throws Exception
    {
        // nobody is logged in: AnswerLocationHandler hands the message back as processed
        deliver(JFAnswerLocationMessage.class);

        // No notification is expected here, so the wait is on the row reaching its final state
        // instead, and the notification count is checked only after that.
        Wait.until("the handler", () -> storedRows().equals("AL I P;"));
        assertEquals(0, notifications().size());
    }

    @Test
    public void registrationPutsTheClientIdOnTheUser() throws Exception
    {
        final JFUser me = Accounts.signUp(JFUserDispatcher.class, "SP13800138217");
        // Registration shows that it has a client id by storing it under user_id in the default
        // preferences, which is awaited before the server is checked.
        PushServiceManager.getInstance().getRegistrar().register(app, null);

        Wait.until("the client id", () -> PreferenceManager.getDefaultSharedPreferences(app).contains("user_id"));
        final String clientId = PreferenceManager.getDefaultSharedPreferences(app).getString("user_id", null);
        final AtomicReference<List> stored = new AtomicReference<List>();
        // Each poll first checks the previous fetch: exactly one user whose push channel equals
        // the client id ends the wait. Otherwise the result is cleared and a new fetch of this
        // user is started. A failed fetch stores an empty list, so the next poll simply fetches
        // again.
        Wait.until("the channel on the server", () -> {
            if (stored.get() != null && stored.get().size() == 1
                    && clientId.equals(((JFUser) stored.get().get(0)).getPushChannel()))
                return true;
            stored.set(null);
            JFUserFactory.getInstance().fetchObject(JFUser.class, new String[] { me.getObjectId() }, new String[0], true,
                    new JFQueryResultListener() {
                        public void onQueryResult(List results) { stored.set(results); }
                        public void onQueryFailed(JFException e) { stored.set(new ArrayList()); }
                    });
            return false;
        });
    }
}
