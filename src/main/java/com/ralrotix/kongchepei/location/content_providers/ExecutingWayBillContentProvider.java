/*
 * Serves one SQLite table through the content provider calls: onCreate only builds the helper, and
 * the database opens on the first query or write. Each call acts on the whole table whatever the
 * URI, passing selection and arguments straight to SQLite. A successful insert, and every update
 * or delete, notifies the URI it was given, the same URI query registers its cursors on.
 */
package com.ralrotix.kongchepei.location.content_providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.ralrotix.kongchepei.common.AppConfig;

/**
 * The waybills being carried out, kept on the device for the location services (WayBillCache):
 * one row a waybill, keyed by its object id, with its destination city, address and point, its
 * state and its last update time.
 */
public class ExecutingWayBillContentProvider extends ContentProvider {
	public static final String AUTHORITY = AppConfig.getPackageName() + ".executingwaybill";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/waybills");
	/**
	 * Lists every column of the table in the order onCreate creates them.
	 */
	public static final String[] PROJECTION = { "_id", "DestCity", "DestAddr", "DestGeoLoc", "State", "lastupdatetime" };

	private static final String TABLE = "waybills";
	private SQLiteOpenHelper helper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Raising this version runs onUpgrade, which drops the table with all its rows and
			// creates it empty.
			super(context, "ExecutingWayBill.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id TEXT PRIMARY KEY, DestCity TEXT, DestAddr TEXT,"
					+ " DestGeoLoc TEXT, State TEXT, lastupdatetime INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
		// Lets a later notifyChange on this same URI reach observers of the returned cursor.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// The same directory type for every URI, since the provider has no single-row URIs.
		return "vnd.android.cursor.dir/kongchepei-executingwaybill";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long row = helper.getWritableDatabase().insert(TABLE, null, values);
		// SQLiteDatabase.insert returns -1 on failure, for example a second row with an _id
		// already present, so no change is announced.
		if (row == -1) {
			return null;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(CONTENT_URI, values.getAsString("_id"));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
		// Notifies even when no row matched and count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
