/*
 * Builds a real call between two signed-up dispatchers through the app's call-record path, waits
 * for it to reach the local address-book provider, and then checks the contact history list in two
 * ways. Both tests start from callAnother. It saves each user's mobile number, marks this install
 * as registered to the caller, and records one 75-second call. One test enters the list through
 * the main screen's tab and follows a row into the detail screen. The other empties the provider
 * first, so only the distance sort can fill the list.
 */
package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TabWidget;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherMainActivity;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.common.JFAddressBookEntry;
import com.ralrotix.kongchepei.model.parse.JFUserProxy;
import com.ralrotix.kongchepei.model.contentprovider.data.provider.JFAddressBookContent;
import com.ralrotix.kongchepei.model.pushmessage.JFPhoneCallRecord;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;

import java.util.Date;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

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
 * The contact history (联系记录) from the trade tab: the contacts I called, by the time of
 * the latest call, from the local address book, a row opening the contact's detail, and by
 * distance from the contacts the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactHistoryTest
{
    @Rule
    public StandInRule server = new StandInRule();

    /**
     * Counts the rows in the address-book provider with an unfiltered query. The cursor is closed
     * on every call because the count is polled repeatedly inside Wait.until.
     */
    private static int contacts()
    {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(JFAddressBookContent.AddressBook.CONTENT_URI,
                null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** The user's mobile number, saved as the sign-up screen saves it. */
    private static void setCell(JFUser user, String cell)
    {
        ((JFUserProxy) user).put(JFUser.Props.Cell.toString(), cell);
        // saveInBackground reports through a callback, and this flag lets the helper block until
        // success. Both error paths leave it unset, so a failed save shows up as Wait.until never
        // seeing the flag, not as an exception here.
        final AtomicBoolean saved = new AtomicBoolean();
        user.saveInBackground(new JFCallback() {
            public void onSuccess() { saved.set(true); }
            public void onUserError(JFUserException e) { }
            public void onServerError(JFIOException e) { }
        });
        Wait.until("the save", saved::get);
    }

    /** Another dispatcher, called once for 75 s from this registered device, as the app logs a finished call. */
    private static JFUser callAnother() throws Exception
    {
        JFUser other = Accounts.signUp(JFUserDispatcher.class, "SP13900139000");
        setCell(other, "13900139000");
        JFUser me = Accounts.signUp(JFUserDispatcher.class, "SP13800138005");
        setCell(me, "13800138005");
        // registered on this device, as the sign-up screen leaves it
        Properties config = AppConfig.getInstance().getConfigProperties();
        // The pending username and phone are the ones given to me just above, so the registered
        // install belongs to the caller of the recorded call.
        config.put(JFUserFactory.PENDING_USERNAME, "SP13800138005");
        config.put(JFUserFactory.PENDING_PHONENO, "13800138005");
        JFUserFactory.getInstance().setInstallationRegistered();
        JFPhoneCallRecord record = (JFPhoneCallRecord) JFPushMessageFactory.getInstance().createMessage(JFPhoneCallRecord.class);
        record.setBeginningTime(new Date());
        record.setLengthInSeconds(75);
        record.setCaller(me);
        record.setCallee(other);
        // No callback is passed, so the only sign of completion is the provider reaching exactly
        // one row.
        me.recordPhoneCall(record, null);
        Wait.until("the contact", () -> contacts() == 1);
        return other;
    }

    @Test
    public void calledContactIsListedByTimeAndOpensItsDetail() throws Exception
    {
        JFUser other = callAnother();

        DispatcherMainActivity main = Robolectric.buildActivity(DispatcherMainActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        main.findViewById(R.id.connect_history).performClick();
        // The main screen only issues the intent, so the list activity is built from it
        // explicitly.
        Intent started = shadowOf(main).getNextStartedActivity();
        final ContactHistoryListActivity list = Robolectric.buildActivity(ContactHistoryListActivity.class, started).setup().get();
        // The adapter fills after setup, so its count is polled; one row stands for the single
        // callee.
        Wait.until("the contact row", () -> list.adapter.getCount() == 1);
        JFAddressBookEntry entry = (JFAddressBookEntry) list.adapter.getItem(0);
        assertEquals(other.getObjectId(), entry.getObjectId());
        // The single 75-second call counts as one call.
        assertEquals(1, entry.getNumberOfPhoneCalls());

        ListView rows = (ListView) list.findViewById(android.R.id.list);
        // A click at position 0 with a null view is enough to trigger the list's row handler.
        rows.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(other.getObjectId(), detailIntent.getStringExtra("objectId"));
        assertEquals(JFUserDispatcher.class, detailIntent.getSerializableExtra("objectClass"));
        assertEquals(ContactHistoryDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The count extra carries the row's number of calls, 1 here, matching the entry checked
        // above.
        assertEquals(1, detailIntent.getIntExtra("count", 0));
    }

    @Test
    public void sortByDistanceListsTheContactsKeptOnTheServer() throws Exception
    {
        JFUser other = callAnother();
        // All provider rows are deleted after the call, so a row that appears later can only come
        // from what the server keeps.
        RuntimeEnvironment.getApplication().getContentResolver().delete(JFAddressBookContent.AddressBook.CONTENT_URI, null, null);
        final ContactHistoryListActivity list = Robolectric.buildActivity(ContactHistoryListActivity.class).setup().get();
        // Draining the main looper lets the load from the now-empty provider finish before the
        // zero count is asserted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, list.adapter.getCount());
        // Menu entry 1 is the distance sort. Calling its handler directly with nulls skips opening
        // the menu.
        list.getMenuEntries()[1].getHandler().handle(null, null);
        Wait.until("the contact row", () -> list.adapter.getCount() == 1);
        assertEquals(other.getObjectId(), ((JFAddressBookEntry) list.adapter.getItem(0)).getObjectId());
    }
}
