/*
 * Describes two SQLite tables, addressBook and messages, for a content provider. For each it gives
 * the content URI, the MIME types, the query projection, the column names and types, and the SQL
 * that creates, rebuilds and bulk-fills the table. In each table class, getBulkInsertString names
 * the columns in enum declaration order. bindValuesInBulkInsert binds one ContentValues row to
 * those same positions, so the statement compiled from the first is bound by the second once per
 * row. createTable builds the table, and upgradeTable drops it and then calls createTable.
 */
package com.ralrotix.kongchepei.model.contentprovider.data.provider;

import android.net.Uri;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import com.ralrotix.kongchepei.model.contentprovider.data.provider.util.ColumnMetadata;

public abstract class JFAddressBookContent {

    public static final Uri CONTENT_URI = Uri.parse("content://" + JFAddressBookProvider.AUTHORITY);

    /**
     * Package-private, so only classes in this package can extend it; both nested table classes
     * have private constructors and serve as holders of static members.
     */
    JFAddressBookContent(){
    }

    public static final class AddressBook
            extends JFAddressBookContent {
        public static final String TABLE_NAME = "addressBook";
        public static final Uri CONTENT_URI = Uri.parse(JFAddressBookContent.CONTENT_URI + "/" + "addressBook");
        /**
         * The item type describes a single addressBook row and the dir type a set of rows,
         * following Android's vnd.android.cursor convention.
         */
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/jfaddressbook-addressbook";
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/jfaddressbook-addressbook";
        private static final String LOG_TAG = AddressBook.class.getSimpleName();
        /**
         * Listed in Columns declaration order, so a cursor queried with this projection has each
         * column at Columns.getIndex(); NUMBER_OF_PHONE_CALLS, for example, is at index 7.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.GROUPBY_OBJECTID.getName(),
                Columns.USER_OBJECTID.getName(),
                Columns.USERINFO.getName(),
                Columns.GROUP_OBJECTID.getName(),
                Columns.GROUPINFO.getName(),
                Columns.LATEST_PHONE_CALL_TIME.getName(),
                Columns.NUMBER_OF_PHONE_CALLS.getName(),
                Columns.LATEST_PUSH_MESSAGE_TIME.getName(),
                Columns.NUMBER_OF_PUSH_MESSAGE.getName()};

        private AddressBook() {
            super();
        }

        /**
         * Binds one row to the statement compiled from getBulkInsertString, at positions 1 to 10
         * (enum ordinal plus one). _ID and the four time and count columns are read with getAsLong
         * and unboxed, so each must be present in values or a NullPointerException is thrown.
         */
        static void bindValuesInBulkInsert(SQLiteStatement statement, ContentValues values) {
            statement.bindLong(1, values.getAsLong(Columns._ID.getName()));

            String groupByObjectId = values.getAsString(Columns.GROUPBY_OBJECTID.getName());
            // bindString rejects null, so a missing text value is stored as an empty string;
            // positions 3 to 6 follow the same rule.
            statement.bindString(2, (groupByObjectId == null) ? "" : groupByObjectId);

            String userObjectId = values.getAsString(Columns.USER_OBJECTID.getName());
            statement.bindString(3, (userObjectId == null) ? "" : userObjectId);

            String userInfo = values.getAsString(Columns.USERINFO.getName());
            statement.bindString(4, (userInfo == null) ? "" : userInfo);

            String groupObjectId = values.getAsString(Columns.GROUP_OBJECTID.getName());
            statement.bindString(5, (groupObjectId == null) ? "" : groupObjectId);

            // The GROUPINFO value is bound like the other text columns.
            String groupInfo = values.getAsString(Columns.GROUPINFO.getName());
            statement.bindString(6, (groupInfo == null) ? "" : groupInfo);

            // Example: a row with latestPhoneCallTime 1500 binds 1500 at position 7, the slot the
            // insert string gives that column.
            statement.bindLong(7, values.getAsLong(Columns.LATEST_PHONE_CALL_TIME.getName()));
            statement.bindLong(8, values.getAsLong(Columns.NUMBER_OF_PHONE_CALLS.getName()));
            statement.bindLong(9, values.getAsLong(Columns.LATEST_PUSH_MESSAGE_TIME.getName()));
            statement.bindLong(10, values.getAsLong(Columns.NUMBER_OF_PUSH_MESSAGE.getName()));
        }

        // A row with an existing objectid replaces the old one, so inserts act as upserts
        public static void createTable(SQLiteDatabase database) {
            // The table declares userinfo before userobjectid and groupinfo before groupobjectid,
            // unlike the insert string. Inserts still work because getBulkInsertString names its
            // columns, but positional reads must use PROJECTION, not the table's own column order.
            database.execSQL("CREATE TABLE " + TABLE_NAME + " (" + Columns._ID.getName() + " " + Columns._ID.getType() + ", " + Columns.GROUPBY_OBJECTID.getName() + " " + Columns.GROUPBY_OBJECTID.getType() + ", " + Columns.USERINFO.getName() + " " + Columns.USERINFO.getType() + ", " + Columns.USER_OBJECTID.getName() + " " + Columns.USER_OBJECTID.getType() + ", " + Columns.GROUPINFO.getName() + " " + Columns.GROUPINFO.getType() + ", " + Columns.GROUP_OBJECTID.getName() + " " + Columns.GROUPBY_OBJECTID.getType() + ", " + Columns.LATEST_PHONE_CALL_TIME.getName() + " " + Columns.LATEST_PHONE_CALL_TIME.getType() + ", " + Columns.NUMBER_OF_PHONE_CALLS.getName() + " " + Columns.NUMBER_OF_PHONE_CALLS.getType() + ", " + Columns.LATEST_PUSH_MESSAGE_TIME.getName() + " " + Columns.LATEST_PUSH_MESSAGE_TIME.getType() + ", " + Columns.NUMBER_OF_PUSH_MESSAGE.getName() + " " + Columns.NUMBER_OF_PUSH_MESSAGE.getType() + ",  PRIMARY KEY (" + Columns._ID.getName() + ") UNIQUE (" + Columns.GROUPBY_OBJECTID.getName() + ") ON CONFLICT REPLACE " + ");");
            // Indexes objectid, the unique column whose conflicts decide row replacement.
            database.execSQL("CREATE INDEX addressBook_" + Columns.GROUPBY_OBJECTID.getName() + " on " + TABLE_NAME + "(" + Columns.GROUPBY_OBJECTID.getName() + ");");
        }

        /**
         * A plain INSERT with no conflict clause, so replacement on a duplicate objectid comes
         * from the table definition; bindValuesInBulkInsert fills the ten placeholders.
         */
        static String getBulkInsertString() {
            return "INSERT INTO addressBook ( " + Columns._ID.getName() + ", " + Columns.GROUPBY_OBJECTID.getName() + ", " + Columns.USER_OBJECTID.getName() + ", " + Columns.USERINFO.getName() + ", " + Columns.GROUP_OBJECTID.getName() + ", " + Columns.GROUPINFO.getName() + ", " + Columns.LATEST_PHONE_CALL_TIME.getName() + ", " + Columns.NUMBER_OF_PHONE_CALLS.getName() + ", " + Columns.LATEST_PUSH_MESSAGE_TIME.getName() + ", " + Columns.NUMBER_OF_PUSH_MESSAGE.getName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        }

        public static Uri getUpdatePhoneCallNumberUri(String objectId) {
            return Uri.parse(JFAddressBookContent.CONTENT_URI + "/" + "addressBook" + "." + Columns.NUMBER_OF_PHONE_CALLS.getName() + "/" + objectId);
        }

        public static Uri getUpdatePushMessageNumberUri(String objectId) {
            // Same shape as getUpdatePhoneCallNumberUri, with numberOfPushMessage after the dot.
            return Uri.parse(JFAddressBookContent.CONTENT_URI + "/" + "addressBook" + "." + Columns.NUMBER_OF_PUSH_MESSAGE.getName() + "/" + objectId);
        }

        public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
            // The version numbers only feed the log message; any upgrade drops every addressBook
            // row and recreates an empty table.
            Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(database);
        }

        /**
         * The single source of column names and SQL types for this table; toString returns the
         * name so a constant can be concatenated straight into SQL. Reordering the constants
         * changes getIndex and breaks the positional match with PROJECTION and with the insert
         * binding.
         */
        public enum Columns implements ColumnMetadata{
            _ID("_id", "integer"),
            GROUPBY_OBJECTID("objectid", "text "),
            USER_OBJECTID("userobjectid", "text"),
            USERINFO("userinfo", "text"),
            GROUP_OBJECTID("groupobjectid", "text"),
            GROUPINFO("groupinfo", "text"),
            LATEST_PHONE_CALL_TIME("latestPhoneCallTime", "integer"),
            NUMBER_OF_PHONE_CALLS("numberOfPhoneCalls", "integer"),
            LATEST_PUSH_MESSAGE_TIME("latestPushMessageTime",  "integer"),
            NUMBER_OF_PUSH_MESSAGE("numberOfPushMessage",  "integer"),
            ;

            private final String mName;
            private final String mType;
            Columns(String name, String type){
                this.mName = name;
                this.mType = type;
            }

            public int getIndex(){
                // The ordinal equals the position in PROJECTION, for example GROUPINFO is 5; its
                // bind position in the insert string is this value plus one, here 6.
                return ordinal();
            }

            public String getName(){
                return mName;
            }

            public String getType(){
                return mType;
            }

            public String toString(){
                return mName;
            }
        }
    }

    public static final class Messages
            extends JFAddressBookContent {
        public static final String TABLE_NAME = "messages";
        public static final Uri CONTENT_URI = Uri.parse(JFAddressBookContent.CONTENT_URI + "/" + "messages");
        public static final String TYPE_ELEM_TYPE = "vnd.android.cursor.item/jfaddressbook-messages";
        public static final String TYPE_DIR_TYPE = "vnd.android.cursor.dir/jfaddressbook-messages";
        private static final String LOG_TAG = Messages.class.getSimpleName();
        /**
         * Same order as Columns, so LAST_UPDATE is at cursor index 6 and bind position 7.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.SENDER_OBJECTID.getName(),
                Columns.MSGTYPE.getName(),
                Columns.INCOMING_OR_OUTGOING.getName(),
                Columns.PAYLOAD.getName(),
                Columns.STATE.getName(),
                Columns.LAST_UPDATE.getName()};

        private Messages() {
            super();
        }

        /**
         * Binding is positional against getBulkInsertString(). _ID and LAST_UPDATE must be present,
         * since a null getAsLong result throws when unboxed. SENDER_OBJECTID is bound as text.
         */
        static void bindValuesInBulkInsert(SQLiteStatement statement, ContentValues values) {
            statement.bindLong(1, values.getAsLong(Columns._ID.getName()));

            String senderObjectId = values.getAsString(Columns.SENDER_OBJECTID.getName());
            String msgType = values.getAsString(Columns.MSGTYPE.getName());
            String incomingOrOutgoing = values.getAsString(Columns.INCOMING_OR_OUTGOING.getName());
            String payload = values.getAsString(Columns.PAYLOAD.getName());
            String state = values.getAsString(Columns.STATE.getName());
            // Null text values become empty strings because bindString rejects null.
            statement.bindString(2, senderObjectId == null ? "" : senderObjectId);
            statement.bindString(3, msgType == null ? "" : msgType);
            statement.bindString(4, incomingOrOutgoing == null ? "" : incomingOrOutgoing);
            statement.bindString(5, payload == null ? "" : payload);
            statement.bindString(6, state == null ? "" : state);
            statement.bindLong(7, values.getAsLong(Columns.LAST_UPDATE.getName()));
        }

        public static void createTable(SQLiteDatabase database) {
            // Unlike addressBook there is no UNIQUE or ON CONFLICT clause, so inserting a second
            // row with an existing _id violates the primary key and that insert fails.
            database.execSQL("CREATE TABLE " + TABLE_NAME + " (" + Columns._ID.getName() + " " + Columns._ID.getType() + ", " + Columns.SENDER_OBJECTID.getName() + " " + Columns.SENDER_OBJECTID.getType() + "," + Columns.MSGTYPE.getName() + " " + Columns.MSGTYPE.getType() + ", " + Columns.INCOMING_OR_OUTGOING.getName() + " " + Columns.INCOMING_OR_OUTGOING.getType() + ", " + Columns.PAYLOAD.getName() + " " + Columns.PAYLOAD.getType() + ", " + Columns.STATE.getName() + " " + Columns.STATE.getType() + ", " + Columns.LAST_UPDATE.getName() + " " + Columns.LAST_UPDATE.getType() + ",  PRIMARY KEY (" + Columns._ID.getName() + ")" + ");");
            // msgtype is the only column of messages given an explicit index.
            database.execSQL("CREATE INDEX messages_" + Columns.MSGTYPE.getName() + " on " + TABLE_NAME + "(" + Columns.MSGTYPE.getName() + ");");
        }

        static String getBulkInsertString() {
            return "INSERT INTO messages ( " + Columns._ID.getName() + ", " + Columns.SENDER_OBJECTID.getName() + ", " + Columns.MSGTYPE.getName() + ", " + Columns.INCOMING_OR_OUTGOING.getName() + ", " + Columns.PAYLOAD.getName() + ", " + Columns.STATE.getName() + ", " + Columns.LAST_UPDATE.getName() + " ) VALUES (?, ?, ?, ?, ?, ?, ?)";
        }

        /**
         * As with addressBook, every message row is lost on any version change.
         */
        public static void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
            Log.i(LOG_TAG, "Upgrading from version " + oldVersion + " to " + newVersion + ", data will be lost!");
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
            createTable(database);
        }

        /**
         * Mirrors AddressBook.Columns, and the same ordering rule ties these constants to
         * PROJECTION and to the bind positions. Note that the sender column is named objid here,
         * not objectid.
         */
        public enum Columns implements ColumnMetadata{
            _ID("_id", "integer"),
            SENDER_OBJECTID("objid", "text"),
            MSGTYPE("msgtype", "text"),
            INCOMING_OR_OUTGOING("incomingOrOutgoing", "text"),
            PAYLOAD("payload", "text"),
            STATE("state", "text"),
            LAST_UPDATE("lastUpdate", "integer");

            private final String mName;
            private final String mType;
            Columns(String name, String type){
                this.mName = name;
                this.mType = type;
            }

            public int getIndex(){
                return ordinal();
            }

            public String getName(){
                return mName;
            }

            public String getType(){
                return mType;
            }

            public String toString(){
                return mName;
            }
        }

        /**
         * Each constant's toString gives the one-letter text "I" or "O", which is what string
         * concatenation or String.valueOf produces for it.
         */
        public enum IncomingOrOutoging {
            Incoming("I"),
            Outgoing("O");
            IncomingOrOutoging(String col){
                this.col = col;
            }

            public String toString(){
                return col;
            }

            private String col;

        }
    }

}
