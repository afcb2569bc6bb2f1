/*
 * Checks the dispatcher's notification inbox from end to end. message() builds packed push
 * messages; they either go through the push SDK's MessageManager or are saved straight into the
 * push message store. The inbox activity is then opened, either from the main screen's settings
 * tab or by a direct intent. open() waits until the inbox adapter holds the expected number of
 * rows. The assertions then read adapter items, laid-out rows, recorded started intents and the
 * STATE column of a message read back through the content provider.
 */
package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.igexin.slavesdk.MessageManager;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherMainActivity;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToShipper;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.common.JFUserMiniInfo;
import com.ralrotix.kongchepei.model.contentprovider.data.provider.JFAddressBookContent;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseMessageImpl;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * The notification inbox (系统通知) opened from the settings tab: the stored push messages,
 * newest first, a tap showing the detail and a second tap opening the waybill, a swipe taking the
 * row away; phone-call and location messages stay out and at most 20 rows show.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationInboxTest
{
    @Rule
    public StandInRule server = new StandInRule();

    @Before
    public void signUp()
    {
        // Runs before each test so that a dispatcher account exists before any message is
        // delivered or saved; the sign-up name is "SP" plus a phone number, as
        // PayCenterTest.dispatcher also builds it.
        Accounts.signUp(JFUserDispatcher.class, "SP13800138002");
    }

    /** A message of the type from a shipper on another device, packed as it is pushed. */
    private static PushMessage message(JFPushMessageType type) throws Exception
    {
        // Goes from the type to its implementation class and then to that class's interface,
        // because the factory creates messages from an interface class.
        Class interfaz = JFPushMessageType.getMessageInterfazFromImpl(JFPushMessageType.getMessageImplClaz(type.toString()));
        PushMessage msg = JFPushMessageFactory.getInstance().createMessage(interfaz);
        // Tags the receivers as dispatchers, matching the account type that signUp created.
        msg.setReceiversTag("dispatchers_g1", JFUser.UserType.Dispatcher);
        ((JFParseMessageImpl) msg).getJson().put("WA", "wb0001").put("WB", "20261214001").put("WE", "L2S");
        // pack gets the sender's light info (a shipper with object id u123) and must return true,
        // so a message that fails to pack stops the test here instead of being delivered; the WA
        // value wb0001 set just above is what the inbox later passes to the waybill screen as
        // objectId.
        assertTrue(((JFParseMessageImpl) msg).pack(new JFUserLightInfo(new JSONObject()
                .put(JFUserMiniInfo.MiniProps.UserType.toString(), JFUser.UserType.Shipper.toString())
                .put(JFUserMiniInfo.MiniProps.UserObjectId.toString(), "u123")
                .put(JFUserMiniInfo.MiniProps.PhoneNumber.toString(), "13800138000"))));
        return msg;
    }

    private static void deliver(PushMessage msg) throws Exception
    {
        // Hands the message's data, encoded as UTF-8 bytes, to deliverPayload with the application
        // context and the task id "task".
        MessageManager.getInstance().deliverPayload(RuntimeEnvironment.getApplication(), "task",
                msg.getData().toString().getBytes("UTF-8"));
    }

    private static SystemNotifactionSetting open(Intent intent, final int rows)
    {
        // setup() takes the activity through create, start and resume, but the rows may arrive
        // afterwards, so the count is polled with Wait.until rather than asserted at once.
        final SystemNotifactionSetting inbox = Robolectric.buildActivity(SystemNotifactionSetting.class, intent).setup().get();
        Wait.until(rows + " rows", () -> inbox.adapter.getCount() == rows);
        return inbox;
    }

    private static String state(String messageId)
    {
        // Looks up the stored message row whose _id equals the message id, through the content
        // resolver.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(JFAddressBookContent.Messages.CONTENT_URI,
                null, "_id=?", new String[] { messageId }, null);
        c.moveToFirst();
        String state = c.getString(c.getColumnIndex(JFAddressBookContent.Messages.Columns.STATE.getName()));
        c.close();
        return state;
    }

    @Test
    public void inboxFromTheSettingsTabListsExpandsOpensAndDismisses() throws Exception
    {
        // The welcome message goes first and the invitation second, so newest-first ordering must
        // put the invitation at position 0.
        deliver(message(JFPushMessageType.WelcomeMessage));
        deliver(message(JFPushMessageType.InviteWayBill));
        // Idling the main looper lets any work that delivery posted run, so both messages are
        // stored before the inbox opens.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Tab 3 holds the notification entry; clicking it only records the started intent on the
        // shadow, so the inbox is built from that intent by hand.
        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        main.findViewById(R.id.notifaction_view).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SystemNotifactionSetting.class.getName(), started.getComponent().getClassName());
        // Building the inbox from the recorded intent means any extras the settings tab added
        // reach it as well.
        SystemNotifactionSetting inbox = open(started, 2);

        ListView list = (ListView) inbox.findViewById(android.R.id.list);
        PushMessage invite = (PushMessage) inbox.adapter.getItem(0);
        assertEquals(JFPushMessageType.InviteWayBill, invite.getMessageType());
        assertEquals(JFPushMessageType.WelcomeMessage, ((PushMessage) inbox.adapter.getItem(1)).getMessageType());
        // A ListView has no child views until it is measured and laid out, so it gets a 480x800
        // frame before getChildAt(0) is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        TextView detail = (TextView) row.findViewById(R.id.detail);
        assertEquals(invite.getTitle(), ((TextView) row.findViewById(R.id.content)).getText().toString());
        // Rows start collapsed: the content view shows the title and the detail view is GONE.
        assertEquals(View.GONE, detail.getVisibility());

        // The first tap expands the row and shows the message body; the second tap on the same row
        // starts the waybill screen with objectId wb0001, the class
        // JFWayBillLogisticGroupToShipper and the message's id.
        list.performItemClick(row, 0, 0);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(invite.getMessage(), detail.getText().toString());
        list.performItemClick(row, 0, 0);
        Intent waybill = shadowOf(inbox).getNextStartedActivity();
        assertEquals(WayBillDetailActivity.class.getName(), waybill.getComponent().getClassName());
        assertEquals("wb0001", waybill.getStringExtra("objectId"));
        assertEquals(JFWayBillLogisticGroupToShipper.class, waybill.getSerializableExtra("objectClass"));
        assertEquals(invite.getMessageId(), waybill.getStringExtra("messageId"));

        // The id is read before the dismissal, because position 1 holds a different item
        // afterwards.
        String welcome = ((PushMessage) inbox.adapter.getItem(1)).getMessageId();
        ((DismissListView) list).dismissListener.onItemDismissed(1);
        // Dismissing position 1, the welcome message, removes it from the adapter and leaves the
        // invitation; the stored row stays, with its STATE read back as R.
        assertEquals(1, inbox.adapter.getCount());
        assertEquals(invite.getMessageId(), ((PushMessage) inbox.adapter.getItem(0)).getMessageId());
        assertEquals("R", state(welcome));
    }

    @Test
    public void inboxLeavesOutLocationMessagesAndShowsTheNewestTwenty() throws Exception
    {
        // Saves 21 welcome messages and one of each location type straight into the store, without
        // delivery; 20 rows that are all welcome messages show both the location filter and the
        // 20-row cap at work.
        for (int i = 0; i < 21; i++)
            PushServiceManager.getInstance().getMessageStore().saveMessage(message(JFPushMessageType.WelcomeMessage));
        PushServiceManager.getInstance().getMessageStore().saveMessage(message(JFPushMessageType.RequestLocation));
        PushServiceManager.getInstance().getMessageStore().saveMessage(message(JFPushMessageType.AnswerLocation));

        SystemNotifactionSetting inbox = open(new Intent(RuntimeEnvironment.getApplication(), SystemNotifactionSetting.class), 20);
        for (int i = 0; i < 20; i++)
            assertEquals(JFPushMessageType.WelcomeMessage, ((PushMessage) inbox.adapter.getItem(i)).getMessageType());
        // Message ids parse as longs, and the first row's id being larger than the twentieth's is
        // how newest-first order is checked.
        assertTrue(Long.parseLong(((PushMessage) inbox.adapter.getItem(0)).getMessageId())
                > Long.parseLong(((PushMessage) inbox.adapter.getItem(19)).getMessageId()));
    }
}
