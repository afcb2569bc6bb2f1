/*
 * Exposes two SQLite tables, an address book and messages, to other components through a content
 * provider keyed by URI. Each request is resolved by matchUri to a UriType constant, and that
 * constant's table name drives the SQLite call. For ID URIs, whereWithId adds an "_id = ?"
 * condition and addIdToSelectionArgs puts the ID first in the arguments. Two extra address-book
 * URIs raise a counter column on one row by one. All calls share one lazily opened writable
 * database from getDatabase, and insert, update, delete and bulkInsert notify observers of the
 * request URI on return.
 */
package com.ralrotix.kongchepei.model.contentprovider.data.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.model.contentprovider.data.provider.JFAddressBookContent.AddressBook;
import com.ralrotix.kongchepei.model.contentprovider.data.provider.JFAddressBookContent.AddressBook.Columns;
import com.ralrotix.kongchepei.model.contentprovider.data.provider.JFAddressBookContent.Messages;

import java.util.ArrayList;

public final class JFAddressBookProvider extends ContentProvider
{

    /**
     * Computed when the class loads and before UriType is initialized, because every enum
     * constructor registers its path under this authority.
     */
    public static final String AUTHORITY          = AppConfig.getPackageName() + ".push";

    /**
     * Each constant pairs a matcher path with a table name and a MIME type, and its ordinal
     * doubles as the matcher code that matchUri maps back to the constant.
     */
    enum UriType
    {
        /**
         * "#" matches one numeric path segment, so "addressBook/7" selects ADDRESS_BOOK_ID; the
         * counter paths take the form "addressBook.<column name>/<id>", and their ID is still path
         * segment 1.
         */
        ADDRESS_BOOK("addressBook", "addressBook", "vnd.android.cursor.item/jfaddressbook-addressbook"), ADDRESS_BOOK_ID(
                "addressBook/#", "addressBook", "vnd.android.cursor.dir/jfaddressbook-addressbook"), ADDRESS_BOOK_NUM_PHONECALL_ID(
                "addressBook." + JFAddressBookContent.AddressBook.Columns.NUMBER_OF_PHONE_CALLS.getName() + "/#",
                "addressBook", "vnd.android.cursor.dir/jfaddressbook-addressbook"), ADDRESS_BOOK_NUM_MESSAGE_ID(
                "addressBook." + JFAddressBookContent.AddressBook.Columns.NUMBER_OF_PUSH_MESSAGE.getName() + "/#",
                "addressBook", "vnd.android.cursor.dir/jfaddressbook-addressbook"), 

        MESSAGES(
                "messages", "messages", "vnd.android.cursor.item/jfaddressbook-messages"), MESSAGES_ID(
                "messages/#", "messages", "vnd.android.cursor.dir/jfaddressbook-messages"), ;
        /**
         * Registering here needs sUriMatcher to be assigned already; the static block at the end
         * of the outer class forces the enum to load only after that point.
         */
        private UriType(String path, String tableName, String type)
        {
            mTableName = tableName;
            mType = type;

            sUriMatcher.addURI(AUTHORITY, path, ordinal());
        }

        String getTableName()
        {
            return mTableName;
        }

        String getType()
        {
            return mType;
        }

        private String mTableName;

        private String mType;
    };

    protected static final String DATABASE_NAME    = "JFAddressBookProvider.db";

    /**
     * Raising this number makes DatabaseHelper run onUpgrade on any database created under an
     * older version.
     */
    public static final int       DATABASE_VERSION = 2;

    /** Log tag */
    static final String           LOG_TAG          = JFAddressBookProvider.class.getSimpleName();

    /** Flag to turn on debug **/
    static final boolean          ACTIVATE_ALL_LOGS = false;

    /**
     * URI matcher; each UriType registers its path under its ordinal.
     */
    static final UriMatcher       sUriMatcher      = new UriMatcher(-1);

    /**
     * The single handle reused by every provider method; it is reopened only when null or closed.
     */
    private SQLiteDatabase        mDatabase;

    /**
     * The ID goes first because whereWithId puts "_id = ?" before the caller's clause. For
     * example, ID "7" with arguments {"a"} gives {"7", "a"}; with null arguments it gives {"7"}.
     */
    private String[] addIdToSelectionArgs(String id, String[] selectionArgs)
    {
        int len;
        String[] newSelectionArgs;
        if ( selectionArgs == null )
        {
            newSelectionArgs = new String[] { id };
        }
        else
        {
            len = selectionArgs.length;
            newSelectionArgs = new String[len + 1];
            newSelectionArgs[0] = id;
            System.arraycopy(selectionArgs, 0, newSelectionArgs, 1, len);
        }
        return newSelectionArgs;
    }

    /**
     * Runs every operation inside one transaction, so a throw from any operation skips
     * setTransactionSuccessful and endTransaction rolls back the work.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList operations) throws OperationApplicationException
    {
        final SQLiteDatabase db = this.getDatabase(getContext());
        db.beginTransaction();
        try
        {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for ( int i = 0; i < numOperations; i++ )
            {
                // Passing the results filled so far lets an operation use back-references to the
                // row IDs of earlier operations in the same batch.
                results[i] = ((ContentProviderOperation) operations.get(i)).apply(this, results, i);
                // When another thread is waiting, SQLite commits the work done so far and starts a
                // new transaction. The batch is then not all-or-nothing across that point.
                db.yieldIfContendedSafely();
            }
            db.setTransactionSuccessful();
            return results;
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * UriMatcher was built with -1 as its root code, so a URI with no match yields -1. Each
     * registered URI yields its constant's ordinal; for example, "messages/5" gives 5, which is
     * MESSAGES_ID.
     */
    private static UriType matchUri(Uri uri)
    {
        // Check the URI matches what we expect
        final int match = sUriMatcher.match(uri);

        // if invalid, don't even try
        if ( match >= 0 )
        {
            UriType types[] = UriType.class.getEnumConstants();
            return types[match];
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values)
    {
        // Only the two collection URIs are accepted. Any other match throws inside the try, and
        // the finally block still ends the transaction.
        final UriType uriType = matchUri(uri);
        final Context context = getContext();
        final SQLiteDatabase db = this.getDatabase(context);
        int insertedCount;

        db.beginTransaction();
        try
        {
            switch ( uriType )
            {
                case ADDRESS_BOOK: {
                	// One compiled statement is reused for every row, and all rows share one
                	// transaction, so a failing row rolls back the rows inserted before it.
                	SQLiteStatement statement = db.compileStatement(AddressBook.getBulkInsertString());

                    //Loop over array of values inserting
                    final int size = values.length;
                    for( int i = 0; i < size; i++ )
                    {
                        AddressBook.bindValuesInBulkInsert(statement, values[i] );
                        statement.execute();
                        // Clearing the bindings stops a value bound for one row from carrying into
                        // the next row when that row leaves the column unset.
                        statement.clearBindings();
                    }

                    //Clean up and return success
                    statement.close();
                    db.setTransactionSuccessful();
                    // The count is the array length, because every row ran without throwing.
                    insertedCount = values.length;
                    break;
                }
                case MESSAGES:
                	SQLiteStatement statement = db.compileStatement(Messages.getBulkInsertString());

                    //Loop over array of values inserting
                    final int size = values.length;
                    for( int i = 0; i < size; i++ )
                    {
                        Messages.bindValuesInBulkInsert(statement, values[i]);
                        statement.execute();
                        statement.clearBindings();
                    }

                    //Clean up and return success
                    statement.close();
                    db.setTransactionSuccessful();
                    insertedCount = values.length;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
        finally
        {
            db.endTransaction();
        }

        // Observers are told only after the transaction has ended, so they re-query committed
        // data.
        context.getContentResolver().notifyChange(uri, null);
        return insertedCount;
    }

    @Override
    public int delete(Uri uri, String whereClause, String[] whereArgs)
    {
        final UriType uriType = matchUri(uri);
        final SQLiteDatabase db = this.getDatabase(getContext());
        // Stays -1 for the counter URIs, which this switch does not handle; observers are still
        // notified.
        int deleteCount = -1;
        switch (uriType)
        {
            case ADDRESS_BOOK_ID:
            case MESSAGES_ID:
                // For "messages/12" the path segments are ["messages", "12"], so index 1 is the
                // row ID.
                String rowId = uri.getPathSegments().get(1);
                deleteCount = db.delete(uriType.getTableName(), whereWithId(whereClause), addIdToSelectionArgs(rowId, whereArgs));
                break;
            case ADDRESS_BOOK:
            case MESSAGES:
                deleteCount = db.delete(uriType.getTableName(), whereClause, whereArgs);
                break;
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return deleteCount;
    }

    /**
     * Synchronized so that concurrent first calls open only one helper and share the same handle.
     */
    public synchronized SQLiteDatabase getDatabase(Context context)
    {

        if ( this.mDatabase == null || !this.mDatabase.isOpen() )
        {
            this.mDatabase = new DatabaseHelper(this, context, DATABASE_NAME).getWritableDatabase();
            if ( this.mDatabase != null )
            {
                this.mDatabase.setLockingEnabled(true);
            }
        }
        return this.mDatabase;
    }

    @Override
    public String getType(Uri uri)
    {
        return matchUri(uri).getType();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        final UriType uriType = matchUri(uri);
        final SQLiteDatabase db = this.getDatabase(getContext());
        Uri resultUri = null;
        long rowID = 0;

        switch (uriType)
        {
            case ADDRESS_BOOK:
                // "foo" is passed as the null-column hack, which only matters when values is
                // empty.
                rowID = db.insert(uriType.getTableName(), "foo", values);
                if ( rowID != -1 )
                {
                    // The new row's URI is the request URI with the ID appended, for example
                    // "addressBook" with row 3 becomes "addressBook/3". It stays null when the
                    // insert returns -1.
                    resultUri = ContentUris.withAppendedId(uri, rowID);
                }
                break;
            case MESSAGES:
                rowID = db.insert(uriType.getTableName(), "foo", values);
                if ( rowID != -1 )
                {
                    resultUri = ContentUris.withAppendedId(uri, rowID);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return resultUri;
    }

    @Override
    public boolean onCreate()
    {
        // No setup is done here; the database opens on the first call to getDatabase.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String whereClause, String[] whereArgs, String orderBy)
    {
        Cursor cursor = null;
        final UriType uriType = matchUri(uri);
        final SQLiteDatabase db = this.getDatabase(getContext());
        String rowId = null;

        switch (uriType)
        {
            case ADDRESS_BOOK_ID:
            case MESSAGES_ID:
                rowId = uri.getPathSegments().get(1);
                cursor = db.query(uriType.getTableName(), columns, whereWithId(whereClause), addIdToSelectionArgs(rowId, whereArgs), null, null, orderBy);
                break;
            case ADDRESS_BOOK:
            case MESSAGES:
                cursor = db.query(uriType.getTableName(), columns, whereClause, whereArgs, null, null, orderBy);
                break;

        }

        // Registering the cursor on the request URI lets the notifyChange calls in the write
        // methods tell this cursor's observers that the data changed. The counter URIs leave
        // cursor null, so null is returned for them.
        if ( cursor != null && !this.isTemporary() )
        {
            cursor.setNotificationUri(this.getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs)
    {
        final UriType uriType = matchUri(uri);

        int updateCount = -1;

        final SQLiteDatabase db = this.getDatabase(getContext());

        String rowId = null;

        switch (uriType)
        {
            case ADDRESS_BOOK_ID:
            case MESSAGES_ID:
                rowId = uri.getPathSegments().get(1);
                updateCount = db.update(uriType.getTableName(), values, whereWithId(whereClause), addIdToSelectionArgs(rowId, whereArgs));
                break;
            case ADDRESS_BOOK:
            case MESSAGES:
                updateCount = db.update(uriType.getTableName(), values, whereClause, whereArgs);
                break;
            case ADDRESS_BOOK_NUM_PHONECALL_ID:
                rowId = uri.getPathSegments().get(1);
                // The statement sets the column to its own value plus one on the row whose _id is
                // the URI's ID, for example "... where _id = ? AND (<caller clause>)". The
                // caller's arguments follow the ID.
                String sql = "UPDATE " + uriType.getTableName() 
                		+ " SET "+ Columns.NUMBER_OF_PHONE_CALLS +"=" + Columns.NUMBER_OF_PHONE_CALLS +"+1  where " + whereWithId(whereClause);
                AppLogger.debug( " Execute sql="+sql );
                // execSQL returns no row count, so updateCount stays -1 for both counter URIs even
                // when a row changed.
                db.execSQL(sql, addIdToSelectionArgs(rowId, whereArgs));
                break;

            case ADDRESS_BOOK_NUM_MESSAGE_ID:
                rowId = uri.getPathSegments().get(1);
                
                db.execSQL("UPDATE " + uriType.getTableName() 
                		+ " SET "+ Columns.NUMBER_OF_PUSH_MESSAGE +"=" + Columns.NUMBER_OF_PUSH_MESSAGE +"+1  where " + whereWithId(whereClause),
                		addIdToSelectionArgs(rowId, whereArgs));
                break;
        }

        getContext().getContentResolver().notifyChange(uri, null);

        return updateCount;
    }

    /**
     * Creates both tables on first open and passes version changes to each table's own upgrade
     * routine.
     */
    static class DatabaseHelper extends SQLiteOpenHelper
    {

        final JFAddressBookProvider provider;

        DatabaseHelper(final JFAddressBookProvider provider, final Context context, final String name)
        {
            super(context, name, null, JFAddressBookProvider.DATABASE_VERSION);
            this.provider = provider;
        }

        @Override
        public void onOpen(final SQLiteDatabase db)
        {
        }

        @Override
        public void onCreate(final SQLiteDatabase db)
        {
            Log.d(LOG_TAG, "Creating JFAddressBookProvider database");

           	AddressBook.createTable( db );
           	Messages.createTable( db );

        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
        {
            AddressBook.upgradeTable( db, oldVersion, newVersion );
            Messages.upgradeTable( db, oldVersion, newVersion );
        }
    }// End DatabaseHelper Class

    /**
     * Static initializers run in textual order, so by this point AUTHORITY and sUriMatcher are set
     * and the enum constructors can register safely.
     */
    static
    {
        Uri.parse("content://" + AUTHORITY + "/pushmessage");
        // Touch the enum so every UriType registers its path with sUriMatcher
        UriType.values();
    }


    /**
     * Builds "_id = ?" and, when a clause is given, appends " AND (clause)". For example, "read=1"
     * becomes "_id = ? AND (read=1)". The parentheses keep an OR in the caller's clause from
     * escaping the ID condition.
     */
    private String whereWithId(String where)
    {
        StringBuilder newWhere = new StringBuilder(256);
        newWhere.append("_id");
        newWhere.append(" = ?");
        if ( where != null )
        {
            newWhere.append(" AND (");
            newWhere.append(where);
            newWhere.append(')');
        }
        return newWhere.toString();
    }
}
