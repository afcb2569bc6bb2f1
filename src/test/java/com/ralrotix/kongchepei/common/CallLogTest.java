/*
 * Runs two Robolectric tests of the phone-call record flow against the server that StandInRule
 * runs. The first test signs up a driver and a dispatcher and has CallHelper.callUser start the
 * dial intent. It then inserts an outgoing call into PhoneCallLog, an in-memory provider
 * registered under CallLog.AUTHORITY, and waits for one push to the driver's channel, one
 * address-book row, one message row and a log line. The second test builds a JFPhoneCallRecord
 * itself and hands its JSON to MessageManager twice, expecting one contact whose call count
 * reaches 2. save blocks until each account write reports back, and rows flattens a provider query
 * into one string that the assertions compare whole.
 */
package com.ralrotix.kongchepei.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import com.igexin.slavesdk.MessageManager;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.contentprovider.data.provider.JFAddressBookContent.AddressBook;
import com.ralrotix.kongchepei.model.contentprovider.data.provider.JFAddressBookContent.Messages;
import com.ralrotix.kongchepei.model.pushmessage.JFPhoneCallRecord;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.parse.JFParseMessageImpl;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.PushApi;
import standin.StandInServer;
import testsupport.Accounts;
import testsupport.FreshProcessApplication;
import testsupport.StandInRule;
import testsupport.Wait;

/**
 * A call the dispatcher places to a driver, once the phone's call log has it, becomes a
 * call-record push to the driver and an address-book entry; on the receiving side each record
 * counts up the caller's entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class)
public class CallLogTest
{
    @Rule
    public StandInRule server = new StandInRule();

    /**
     * Read when JUnit builds the test instance, which it does once per test method.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's call log (the system's provider, which Robolectric does not have). */
    public static class PhoneCallLog extends ContentProvider
    {
        /**
         * Created by SQLiteDatabase.create(null), which keeps nothing on disk, so every provider
         * instance starts with an empty calls table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate()
        {
            db = SQLiteDatabase.create(null);
            // The column names match the CallLog.Calls names the test writes under. _id as INTEGER
            // PRIMARY KEY lets SQLite assign the row id that insert returns.
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, type INTEGER, number TEXT, name TEXT, duration INTEGER, date INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order)
        {
            // The uri is ignored, so every path under the authority reads the one calls table,
            // with no grouping or having clause.
            return db.query("calls", columns, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            long id = db.insert("calls", null, values);
            // Without this change notification, nothing observing CallLog.Calls.CONTENT_URI would
            // learn of the new row, and the first test would time out waiting for the push.
            getContext().getContentResolver().notifyChange(uri, null);
            // Appends the SQLite row id, so the first insert under CallLog.Calls.CONTENT_URI
            // returns that uri ending in /1.
            return ContentUris.withAppendedId(uri, id);
        }

        /**
         * Update, delete and getType do nothing because the tests only insert and query.
         */
        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }

        @Override
        public int delete(Uri uri, String where, String[] args) { return 0; }

        @Override
        public String getType(Uri uri) { return null; }
    }

    /**
     * Starts the asynchronous save, then polls through Wait.until until one of the three callbacks
     * fills box. On a user or server error, the assertion fails and shows the exception object as
     * the actual value.
     */
    private static void save(JFUser user)
    {
        // An AtomicReference because the callbacks may run on a thread other than the polling one.
        // null means no outcome yet, so each callback must store a non-null value.
        final AtomicReference<Object> box = new AtomicReference<Object>();
        user.saveInBackground(new JFCallback() {
            public void onSuccess() { box.set(Boolean.TRUE); }
            public void onUserError(JFUserException e) { box.set(e); }
            public void onServerError(JFIOException e) { box.set(e); }
        });
        Wait.until("save", () -> box.get() != null);
        assertEquals(Boolean.TRUE, box.get());
    }

    /**
     * Joins every row into one string, with the columns space-separated in the requested order and
     * each row ending in ';'. Two contacts with one call each read "a 1;b 1;". An empty result
     * gives "", which the Wait conditions treat as not yet written.
     */
    private String rows(Uri uri, String... columns)
    {
        // No selection and no sort order, so rows come in the provider's own order. Cursor index i
        // lines up with columns because the projection is passed unchanged.
        Cursor c = app.getContentResolver().query(uri, columns, null, null, null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext())
        {
            for (int i = 0; i < columns.length; i++)
                rows.append(i > 0 ? " " : "").append(c.getString(i));
            rows.append(';');
        }
        // Closed before returning, because rows runs again on every poll of a Wait.
        c.close();
        return rows.toString();
    }

    @Test
    public void loggedCallBecomesARecordPushAndAContact() throws Exception
    {
        // The driver needs a mobile number for the dial intent and a push channel so the record
        // push has a clientId. save stores it on the server before the dispatcher signs up.
        JFUserDriver driver = (JFUserDriver) Accounts.signUp(JFUserDriver.class, "SD13900139117");
        driver.setMobileNo("13900139117");
        driver.setTruckPlate(new JFPlate(0, 1, "B5678"));
        driver.setPushChannel("cid-driver");
        save(driver);
        // This number is the one the decoded record must later report as the caller.
        Accounts.signUp(JFUserDispatcher.class, "SP13800138117").setMobileNo("13800138117");
        // Registered before any call row is inserted, so the insert below lands in PhoneCallLog
        // and its change notification fires.
        Robolectric.setupContentProvider(PhoneCallLog.class, CallLog.AUTHORITY);

        // callUser must start an activity whose data is the driver's tel: uri.
        CallHelper.callUser(driver);
        assertEquals("tel:13900139117", shadowOf(app).getNextStartedActivity().getDataString());
        ContentValues call = new ContentValues();
        // An outgoing call to the driver's number lasting 65 seconds, dated 1000 ms after the
        // current time, which is later than the moment callUser ran.
        call.put("type", CallLog.Calls.OUTGOING_TYPE);
        call.put("number", "13900139117");
        call.put("duration", 65);
        call.put("date", System.currentTimeMillis() + 1000);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);

        // Waits for the first push record, then requires that exactly one was sent.
        Wait.until("the call record push", () -> StandInServer.store().records(PushApi.RECORDS).size() > 0);
        List<Object> pushes = StandInServer.store().records(PushApi.RECORDS);
        assertEquals(1, pushes.size());
        JSONObject push = (JSONObject) pushes.get(0);
        assertEquals("cid-driver", push.getString("clientId"));
        // Decodes transmissionContent through JFPushMessageFactory, passing null as the first
        // argument. The 65-second duration and the dispatcher's number must survive the round
        // trip.
        JFPhoneCallRecord record = (JFPhoneCallRecord) JFPushMessageFactory.getInstance().decodeMessage(null,
                new JSONObject(push.getString("transmissionContent")));
        assertEquals(65, record.getLengthInSeconds());
        assertEquals("13800138117", record.getCallerPhoneNo());

        Wait.until("the contact", () -> rows(AddressBook.CONTENT_URI, "objectid").length() > 0);
        // One address-book row for the driver with a call count of 1, and one message row whose
        // type and direction read "PC" and "O".
        assertEquals(driver.getObjectId() + " 1;", rows(AddressBook.CONTENT_URI, "objectid", "numberOfPhoneCalls"));
        assertEquals("PC O;", rows(Messages.CONTENT_URI, "msgtype", "incomingOrOutgoing"));
        // and the call log's observer hears that the record went out
        Wait.until("the record's outcome", () -> ShadowLog.getLogs().stream()
                .anyMatch(log -> "phone record add success!".equals(log.msg)));
    }

    @Test
    public void callRecordsFromADriverCountUpOnHisContact() throws Exception
    {
        // This driver has no push channel, because records here reach the device directly through
        // deliverPayload rather than through the server.
        JFUserDriver driver = (JFUserDriver) Accounts.signUp(JFUserDriver.class, "SD13900139118");
        driver.setMobileNo("13900139118");
        driver.setTruckPlate(new JFPlate(0, 1, "C9012"));
        save(driver);
        JFUser me = Accounts.signUp(JFUserDispatcher.class, "SP13800138118");
        me.setMobileNo("13800138118");
        // The record names the driver as caller and the dispatcher as callee. pack attaches the
        // driver's JFUserLightInfo to it.
        JFPhoneCallRecord record = (JFPhoneCallRecord) JFPushMessageFactory.getInstance().createMessage(JFPhoneCallRecord.class);
        record.setCaller(driver);
        record.setCallee(me);
        ((JFParseMessageImpl) record).pack(new JFUserLightInfo(driver));
        // The record's JSON as UTF-8 bytes. The same bytes are delivered twice under two task ids.
        byte[] payload = record.getData().toString().getBytes("UTF-8");

        MessageManager.getInstance().deliverPayload(app, "task-pc1", payload);
        // Waiting for the contact between the two deliveries means the second payload finds the
        // row already written instead of racing the first.
        Wait.until("the contact", () -> rows(AddressBook.CONTENT_URI, "objectid").length() > 0);
        MessageManager.getInstance().deliverPayload(app, "task-pc2", payload);
        Wait.until("the second call", () -> rows(AddressBook.CONTENT_URI, "numberOfPhoneCalls").equals("2;"));

        // Still a single row for the driver, so a repeated record raises the count rather than
        // adding a contact. Receiving records writes no message row and posts no notification.
        assertEquals(driver.getObjectId() + ";", rows(AddressBook.CONTENT_URI, "objectid"));
        assertEquals("", rows(Messages.CONTENT_URI, "msgtype"));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
