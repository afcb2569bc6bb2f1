/*
 * Keeps a local copy of waybills in a content provider, keyed by object id, with destination city,
 * address, geo location, confirmation state and last update time. Saving inserts a new row or,
 * when the id is already present, rewrites only its state. Queries turn each row into a
 * JFWayBillLightInfo through the shared paging reader, which always closes the cursor.
 */
package com.ralrotix.kongchepei.pushservice;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.location.content_providers.ExecutingWayBillContentProvider;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.common.JFWayBillLightInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class WayBillCache {
	private ContentResolver contentResolver;
	
	WayBillCache(Context context) {
		contentResolver = context.getContentResolver();
	}
	
	/**
	 * Reads the current cursor row; the State column is read only for the log and is not part of
	 * the returned light info.
	 */
	private JFWayBillLightInfo readWayBill(Cursor cursor) throws JSONException {
        String objectId = cursor.getString(cursor.getColumnIndex("_id"));
        String destCityStr = cursor.getString(cursor.getColumnIndex("DestCity"));
        String destAddr = cursor.getString(cursor.getColumnIndex("DestAddr"));
        String destLoc = cursor.getString(cursor.getColumnIndex("DestGeoLoc"));
        String state = cursor.getString(cursor.getColumnIndex("State"));
        AppLogger.debug("Waybill in cache: (objId->" + objectId + ", destCity->" + destCityStr + ", destAddress->" + destAddr + ", destLoc->" + destLoc + ", state->" + state + ")");
        return new JFWayBillLightInfo(objectId, destAddr, destCityStr, destLoc);
	}
	
    /**
     * Skips startIndex rows, then collects up to limit rows; with 10 rows, startIndex 2 and limit
     * 3 it returns rows 2, 3 and 4. A null cursor yields an empty list.
     */
    private List readWayBills(Cursor cursor, int startIndex, int limit) {
        List results = new ArrayList();
        if (cursor != null) {
            try {
                int count = 0;
                for (count = 0; count < startIndex && cursor.moveToNext(); count++) {
                }
                // Each loop stops early when the cursor runs out, so fewer than limit rows can
                // come back.
                for (count = 0; count < limit && cursor.moveToNext(); count++) {
                    results.add(readWayBill(cursor));
                }
            } catch (JSONException je) {
                AppLogger.error("Failed to read WaybillLightInfo", je);
            } finally {
                cursor.close();
            }
        }
        return results;
    }
	
	/**
	 * State is stored as its toString value; the return is the number of rows the content resolver
	 * updated, 0 when the id is absent.
	 */
	public int updateState(String objectId, JFWayBill.ConfirmationState state) {
	    AppLogger.debug("Waybillcache update a waybill: " + objectId + "," + state.toString());
	    String where = "_id=?";
	    ContentValues values = new ContentValues();
	    values.put("State", state.toString());
	    return contentResolver.update(ExecutingWayBillContentProvider.CONTENT_URI, values, where, new String[] { String.valueOf(objectId) });
	}
	
	/**
	 * The state text is placed straight into the selection, and at most 1000 matching rows are
	 * read.
	 */
	public List queryByState(JFWayBill.ConfirmationState state) {
	    String where = "State='" + state.toString() + "'";
	    Cursor cursor = contentResolver.query(ExecutingWayBillContentProvider.CONTENT_URI, ExecutingWayBillContentProvider.PROJECTION, where, null, null);
	    List waybills = readWayBills(cursor, 0, 1000);
	    return waybills;
	}
	
	/**
	 * Returns a list of at most one element, empty when no row has this id.
	 */
	public List queryById(String objectId) {
	    String where = "_id=?";
	    Cursor cursor = contentResolver.query(ExecutingWayBillContentProvider.CONTENT_URI, ExecutingWayBillContentProvider.PROJECTION, where, new String[] { String.valueOf(objectId) }, null);
	    List waybills = readWayBills(cursor, 0, 1);
	    return waybills;
	}
	
	/**
	 * Dates are stored as milliseconds from getLastUpdateAt, and a missing destination location is
	 * stored as null.
	 */
	public void saveWayBill(JFWayBill waybill) {
        ContentValues values = new ContentValues();
        values.put("_id", waybill.getObjectId());
        values.put("DestCity", waybill.getDestinationCity().toSearchableString());
        values.put("DestAddr", waybill.getDestAddress());
        values.put("DestGeoLoc", waybill.getDestLoc() == null ? null: waybill.getDestLoc().toSearchableString());
        values.put("State", waybill.getConfirmationState().toString());
        values.put("lastupdatetime", waybill.getLastUpdateAt().getTime());
        JFWayBillLightInfo wayBillInfo = null;
        // An existing row for the id means only its State column is updated; the other values
        // gathered above are written only on insert.
        List list = queryById(waybill.getObjectId());
        if (list != null && list.size() > 0) {
        	wayBillInfo = (JFWayBillLightInfo)list.get(0);
        }
        if (wayBillInfo != null) {
            updateState(waybill.getObjectId(), waybill.getConfirmationState());
        } else {
            contentResolver.insert(ExecutingWayBillContentProvider.CONTENT_URI, values);
            AppLogger.debug("Waybillcache insert a new waybill: (" + waybill.getObjectId() + "," +
            		waybill.getDestinationCity().toSearchableString() + "," +
                    waybill.getDestAddress() + "," +
            		(waybill.getDestLoc() != null ? waybill.getDestLoc().toSearchableString() : null) + "," +
            		waybill.getConfirmationState().toString() + "," +
                    waybill.getLastUpdateAt().getTime());
        }
	}
	
	/**
	 * Returns the number of rows deleted, 0 when no row has this id.
	 */
	public int deleteWayBill(String objectId) {
	    AppLogger.debug("Waybillcache delete a waybill: " + objectId);
	    String where = "_id=?";
	    return contentResolver.delete(ExecutingWayBillContentProvider.CONTENT_URI, where, new String[] { String.valueOf(objectId) });
	}
}
