package com.ralrotix.kongchepei.model.contentprovider.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

/**
 * Message rows have no uniqueness rule besides the _id primary key, so inserting an existing _id
 * fails instead of replacing the row.
 */
public final class JFAddressBookContent$Messages
        extends JFAddressBookContent {
    public static final String TABLE_NAME = "messages";
    public static final Uri CONTENT_URI = Uri.parse(JFAddressBookContent.CONTENT_URI + "/" + "messages");
    public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/jfaddressbook-messages";
    public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/jfaddressbook-messages";
    private static final String LOG_TAG = JFAddressBookContent$Messages.class.getSimpleName();
    public static final String[] PROJECTION = {
            JFAddressBookContent$Messages$Columns._ID.getName(),
            JFAddressBookContent$Messages$Columns.SENDER_OBJECTID.getName(),
            JFAddressBookContent$Messages$Columns.MSGTYPE.getName(),
            JFAddressBookContent$Messages$Columns.INCOMING_OR_OUTGOING.getName(),
            JFAddressBookContent$Messages$Columns.PAYLOAD.getName(),
            JFAddressBookContent$Messages$Columns.STATE.getName(),
            JFAddressBookContent$Messages$Columns.LAST_UPDATE.getName()};

    private JFAddressBookContent$Messages() {
        super();
    }

    /**
     * Binding is positional against getBulkInsertString(). _ID and LAST_UPDATE must be present,
     * since a null getAsLong result throws when unboxed. SENDER_OBJECTID is not bound here.
     */
    static void bindValuesInBulkInsert(SQLiteStatement statement, ContentValues values) {
        statement.bindLong(1, values.getAsLong(JFAddressBookContent$Messages$Columns._ID.getName()));

        String msgType = values.getAsString(JFAddressBookContent$Messages$Columns.MSGTYPE.getName());
        String incomingOrOutgoing = values.getAsString(JFAddressBookContent$Messages$Columns.INCOMING_OR_OUTGOING.getName());
        String payload = values.getAsString(JFAddressBookContent$Messages$Columns.PAYLOAD.getName());
        String state = values.getAsString(JFAddressBookContent$Messages$Columns.STATE.getName());
        // Null strings become "" because bindString does not accept null.
        statement.bindString(2, msgType == null ? "" : msgType);
        statement.bindString(3, incomingOrOutgoing == null ? "" : incomingOrOutgoing);
        statement.bindString(4, payload == null ? "" : payload);
        statement.bindString(5, state == null ? "" : state);
        statement.bindLong(6, values.getAsLong(JFAddressBookContent$Messages$Columns.LAST_UPDATE.getName()));
    }

    public static void createTable(SQLiteDatabase database) {
        // SENDER_OBJECTID is the only column after which the joining comma has no space. SQLite
        // accepts the text either way.
        database.execSQL("CREATE TABLE " + TABLE_NAME + " (" + JFAddressBookContent$Messages$Columns._ID.getName() + " " + JFAddressBookContent$Messages$Columns._ID.getType() + ", " + JFAddressBookContent$Messages$Columns.SENDER_OBJECTID.getName() + " " + JFAddressBookContent$Messages$Columns.SENDER_OBJECTID.getType() + "," + JFAddressBookContent$Messages$Columns.MSGTYPE.getName() + " " + JFAddressBookContent$Messages$Columns.MSGTYPE.getType() + ", " + JFAddressBookContent$Messages$Columns.INCOMING_OR_OUTGOING.getName() + " " + JFAddressBookContent$Messages$Columns.INCOMING_OR_OUTGOING.getType() + ", " + JFAddressBookContent$Messages$Columns.PAYLOAD.getName() + " " + JFAddressBookContent$Messages$Columns.PAYLOAD.getType() + ", " + JFAddressBookContent$Messages$Columns.STATE.getName() + " " + JFAddressBookContent$Messages$Columns.STATE.getType() + ", " + JFAddressBookContent$Messages$Columns.LAST_UPDATE.getName() + " " + JFAddressBookContent$Messages$Columns.LAST_UPDATE.getType() + ",  PRIMARY KEY (" + JFAddressBookContent$Messages$Columns._ID.getName() + ")" + ");");
        // Indexed on msgtype only. Lookups by sender or state scan the table.
        database.execSQL("CREATE INDEX messages_" + JFAddressBookContent$Messages$Columns.MSGTYPE.getName() + " on " + TABLE_NAME + "(" + JFAddressBookContent$Messages$Columns.MSGTYPE.getName() + ");");
    }

    /**
     * Every listed column must get exactly one placeholder, and each placeholder must be bound by
     * bindValuesInBulkInsert.
     */
    static String getBulkInsertString() {
        return "INSERT INTO messages ( " + JFAddressBookContent$Messages$Columns._ID.getName() + ", " + JFAddressBookContent$Messages$Columns.SENDER_OBJECTID.getName() + ", " + JFAddressBookContent$Messages$Columns.MSGTYPE.getName() + ", " + JFAddressBookContent$Messages$Columns.INCOMING_OR_OUTGOING.getName() + ", " + JFAddressBookContent$Messages$Columns.PAYLOAD.getName() + ", " + JFAddressBookContent$Messages$Columns.STATE.getName() + ", " + JFAddressBookContent$Messages$Columns.LAST_UPDATE.getName() + " ) VALUES (?, ?, ?, ?, ?, ?)";
    }

    /**
     * Destructive upgrade: any version change drops all stored messages and recreates an empty
     * table.
     */
    public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
        createTable(database);
    }
}
