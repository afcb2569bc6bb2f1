package com.ralrotix.kongchepei.model.contentprovider.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

public final class JFAddressBookContent$AddressBook
        extends JFAddressBookContent {
    public static final String TABLE_NAME = "addressBook";
    public static final Uri CONTENT_URI = Uri.parse(JFAddressBookContent.CONTENT_URI + "/" + "addressBook");
    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/jfaddressbook-addressbook";
    public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/jfaddressbook-addressbook";
    private static final String LOG_TAG = JFAddressBookContent$AddressBook.class.getSimpleName();
    public static final String[] PROJECTION = {
            JFAddressBookContent$AddressBook$Columns._ID.getName(),
            JFAddressBookContent$AddressBook$Columns.GROUPBY_OBJECTID.getName(),
            JFAddressBookContent$AddressBook$Columns.USER_OBJECTID.getName(),
            JFAddressBookContent$AddressBook$Columns.USERINFO.getName(),
            JFAddressBookContent$AddressBook$Columns.GROUP_OBJECTID.getName(),
            JFAddressBookContent$AddressBook$Columns.GROUPINFO.getName(),
            JFAddressBookContent$AddressBook$Columns.LATEST_PHONE_CALL_TIME.getName(),
            JFAddressBookContent$AddressBook$Columns.NUMBER_OF_PHONE_CALLS.getName(),
            JFAddressBookContent$AddressBook$Columns.LATEST_PUSH_MESSAGE_TIME.getName(),
            JFAddressBookContent$AddressBook$Columns.NUMBER_OF_PUSH_MESSAGE.getName()};

    private JFAddressBookContent$AddressBook() {
        super();
    }

    /**
     * Values are bound by position, so index n must match the nth column of getBulkInsertString().
     * getAsLong returns null for a missing key, and unboxing it into bindLong throws a
     * NullPointerException. _ID and the four count and time columns must therefore be present.
     */
    static void bindValuesInBulkInsert(SQLiteStatement statement, ContentValues values) {
        statement.bindLong(1, values.getAsLong(JFAddressBookContent$AddressBook$Columns._ID.getName()));

        String groupByObjectId = values.getAsString(JFAddressBookContent$AddressBook$Columns.GROUPBY_OBJECTID.getName());
        // Null strings are bound as "" because bindString rejects null.
        statement.bindString(2, (groupByObjectId == null) ? "" : groupByObjectId);

        String groupByObjectIdAgain = values.getAsString(JFAddressBookContent$AddressBook$Columns.GROUPBY_OBJECTID.getName());
        statement.bindString(3, (groupByObjectIdAgain == null) ? "" : groupByObjectIdAgain);

        String userObjectId = values.getAsString(JFAddressBookContent$AddressBook$Columns.USER_OBJECTID.getName());
        statement.bindString(4, (userObjectId == null) ? "" : userObjectId);

        String userInfo = values.getAsString(JFAddressBookContent$AddressBook$Columns.USERINFO.getName());
        statement.bindString(5, (userInfo == null) ? "" : userInfo);

        String groupObjectId = values.getAsString(JFAddressBookContent$AddressBook$Columns.GROUP_OBJECTID.getName());
        statement.bindString(6, (groupObjectId == null) ? "" : groupObjectId);

        // The GROUPINFO value is read but never bound.
        values.getAsString(JFAddressBookContent$AddressBook$Columns.GROUPINFO.getName());

        statement.bindLong(7, values.getAsLong(JFAddressBookContent$AddressBook$Columns.LATEST_PHONE_CALL_TIME.getName()));
        statement.bindLong(8, values.getAsLong(JFAddressBookContent$AddressBook$Columns.NUMBER_OF_PHONE_CALLS.getName()));
        statement.bindLong(9, values.getAsLong(JFAddressBookContent$AddressBook$Columns.LATEST_PUSH_MESSAGE_TIME.getName()));
        statement.bindLong(10, values.getAsLong(JFAddressBookContent$AddressBook$Columns.NUMBER_OF_PUSH_MESSAGE.getName()));
    }

    // A row with an existing objectid replaces the old one, so inserts act as upserts
    public static void createTable(SQLiteDatabase database) {
        // Column types come from the Columns enum, so changing a type there changes the schema
        // only for newly created tables. Existing tables change only through upgradeTable. Columns
        // here are declared in a different order from the enum.
        database.execSQL("CREATE TABLE " + TABLE_NAME + " (" + JFAddressBookContent$AddressBook$Columns._ID.getName() + " " + JFAddressBookContent$AddressBook$Columns._ID.getType() + ", " + JFAddressBookContent$AddressBook$Columns.GROUPBY_OBJECTID.getName() + " " + JFAddressBookContent$AddressBook$Columns.GROUPBY_OBJECTID.getType() + ", " + JFAddressBookContent$AddressBook$Columns.USERINFO.getName() + " " + JFAddressBookContent$AddressBook$Columns.USERINFO.getType() + ", " + JFAddressBookContent$AddressBook$Columns.USER_OBJECTID.getName() + " " + JFAddressBookContent$AddressBook$Columns.USER_OBJECTID.getType() + ", " + JFAddressBookContent$AddressBook$Columns.GROUPINFO.getName() + " " + JFAddressBookContent$AddressBook$Columns.GROUPINFO.getType() + ", " + JFAddressBookContent$AddressBook$Columns.GROUP_OBJECTID.getName() + " " + JFAddressBookContent$AddressBook$Columns.GROUPBY_OBJECTID.getType() + ", " + JFAddressBookContent$AddressBook$Columns.LATEST_PHONE_CALL_TIME.getName() + " " + JFAddressBookContent$AddressBook$Columns.LATEST_PHONE_CALL_TIME.getType() + ", " + JFAddressBookContent$AddressBook$Columns.NUMBER_OF_PHONE_CALLS.getName() + " " + JFAddressBookContent$AddressBook$Columns.NUMBER_OF_PHONE_CALLS.getType() + ", " + JFAddressBookContent$AddressBook$Columns.LATEST_PUSH_MESSAGE_TIME.getName() + " " + JFAddressBookContent$AddressBook$Columns.LATEST_PUSH_MESSAGE_TIME.getType() + ", " + JFAddressBookContent$AddressBook$Columns.NUMBER_OF_PUSH_MESSAGE.getName() + " " + JFAddressBookContent$AddressBook$Columns.NUMBER_OF_PUSH_MESSAGE.getType() + ",  PRIMARY KEY (" + JFAddressBookContent$AddressBook$Columns._ID.getName() + ") UNIQUE (" + JFAddressBookContent$AddressBook$Columns.GROUPBY_OBJECTID.getName() + ") ON CONFLICT REPLACE " + ");");
        // Indexes the groupby objectid column that the uniqueness rule keys on.
        database.execSQL("CREATE INDEX addressBook_" + JFAddressBookContent$AddressBook$Columns.GROUPBY_OBJECTID.getName() + " on " + TABLE_NAME + "(" + JFAddressBookContent$AddressBook$Columns.GROUPBY_OBJECTID.getName() + ");");
    }

    /**
     * Placeholders are filled by bindValuesInBulkInsert in the order listed. The column count and
     * the "?" count must agree, or SQLite rejects the statement.
     */
    static String getBulkInsertString() {
        return "INSERT INTO addressBook ( " + JFAddressBookContent$AddressBook$Columns._ID.getName() + ", " + JFAddressBookContent$AddressBook$Columns.USER_OBJECTID.getName() + ", " + JFAddressBookContent$AddressBook$Columns.USERINFO.getName() + ", " + JFAddressBookContent$AddressBook$Columns.GROUP_OBJECTID.getName() + ", " + JFAddressBookContent$AddressBook$Columns.GROUPINFO.getName() + ", " + JFAddressBookContent$AddressBook$Columns.LATEST_PHONE_CALL_TIME.getName() + ", " + JFAddressBookContent$AddressBook$Columns.NUMBER_OF_PHONE_CALLS.getName() + ", " + JFAddressBookContent$AddressBook$Columns.LATEST_PUSH_MESSAGE_TIME.getName() + ", " + JFAddressBookContent$AddressBook$Columns.NUMBER_OF_PUSH_MESSAGE.getName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
    }

    public static Uri getUpdatePhoneCallNumberUri(String objectId) {
        return Uri.parse(JFAddressBookContent.CONTENT_URI + "/" + "addressBook" + "." + JFAddressBookContent$AddressBook$Columns.NUMBER_OF_PHONE_CALLS.getName() + "/" + objectId);
    }

    /**
     * Same shape as getUpdatePhoneCallNumberUri, but it names the push message counter column.
     */
    public static Uri getUpdatePushMessageNumberUri(String objectId) {
        return Uri.parse(JFAddressBookContent.CONTENT_URI + "/" + "addressBook" + "." + JFAddressBookContent$AddressBook$Columns.NUMBER_OF_PUSH_MESSAGE.getName() + "/" + objectId);
    }

    /**
     * There is no migration: any version change drops the table and recreates it empty, so all
     * address book rows are lost.
     */
    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
        createTable(database);
    }
}
