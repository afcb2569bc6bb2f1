/*
 * Reads state and city rows from SQLite through the given open helper. Each load opens a readable
 * database, runs one ordered query, copies every cursor row into StateInfo or CityRecord objects,
 * then closes the helper, so no connection stays open between calls. City lists are cached per
 * state index in a SparseArray for the object's lifetime, and the state name arrays are cached
 * after their first load. Nothing invalidates either cache.
 */
package com.ralrotix.kongchepei.citydata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CityRepository {
	private SQLiteOpenHelper helper;
	private SQLiteDatabase database;
	/**
	 * Maps a state index to its List of CityRecord; entries are added once and never removed.
	 */
	private SparseArray     cache;
	private String[] stateShortNames;
	private String[] stateNames;

	public CityRepository(Context context, SQLiteOpenHelper openHelper) {
		helper = openHelper;
		cache  = new SparseArray();
	}
	
	/**
	 * Reads by position, so indexes 0 to 8 must match the order of CityColumns.CITY_COLUMNS.
	 */
	private CityRecord readCity(Cursor cursor) {
		CityRecord city = new CityRecord();
		city.setCityId(cursor.getInt(0));
		city.setStateName(cursor.getString(1));
		city.setStateShortName(cursor.getString(2));
		city.setStateIdx(cursor.getInt(3));
		city.setCityName(cursor.getString(4));
		city.setCityIdx(cursor.getInt(5));
		city.setPlatePrefix(cursor.getString(6));
		city.setLat(cursor.getDouble(7));
		city.setLon(cursor.getDouble(8));
		return city;
	}
	
	/**
	 * Positions 0 to 2 must match the order of CityColumns.STATE_COLUMNS.
	 */
	private StateInfo readState(Cursor cursor) {
		StateInfo state = new StateInfo();
		state.setIndex(cursor.getInt(0));
		state.setName(cursor.getString(1));
		state.setShortName(cursor.getString(2));
		return state;
	}

    /**
     * A cached list is returned even when it is empty, since an empty list is not null. Callers
     * share the cached list object, so changing it changes the cache.
     */
    List loadCities(int stateIdx) {
		List cityList = (List)cache.get(stateIdx);
		if (cityList == null) {
			cityList = new ArrayList();
			openDatabase();
			
	    	String stateIdxStr = Integer.toString(stateIdx);		
			Cursor cursor = database.query("StateCities", CityColumns.CITY_COLUMNS, 
					"StateIdx = ? ", 
					new String[] { stateIdxStr }, null, null, "CityIdx");
			
			// On an empty result the cursor sits after the last row, so the loop runs zero times
			// and an empty list is cached.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				CityRecord cityRecord = readCity(cursor);
				cityList.add(cityRecord);	
				cursor.moveToNext();
			}
			cursor.close();
			
			// The next load reopens the helper through openDatabase.
			close();
			
			cache.put(stateIdx, cityList);
		}
		return cityList;
	}
	
	public void openDatabase() {
		database = helper.getReadableDatabase();
	}

	/**
	 * A null index returns an empty array without querying. Otherwise duplicate names are dropped
	 * by a linear contains check that keeps first-seen order; rows named A, B, A yield [A, B].
	 */
	public String[] getCityNames(Integer stateIdx) {
		if (stateIdx == null) return new String[0];
		
		List cities = loadCities(stateIdx);
		List cityNames  = new ArrayList(cities.size());
		for(Iterator iter = cities.iterator();iter.hasNext();){
			CityRecord city = (CityRecord)iter.next();
			String name = city.getCityName();
			if(!cityNames.contains(name)) {
				cityNames.add(name);
			}
		}
		String[] cities2 = new String[cityNames.size()];
		return (String[])cityNames.toArray(cities2);
	}

	public void close() {
		helper.close();
	}

	public String[] getStateShortNames() {
		// Built once from a states query and reused on later calls.
		if (stateShortNames == null){
			List states = loadStates();
			stateShortNames = new String[states.size()];
			for (int i=0; i< states.size(); ++i) {
				StateInfo state = (StateInfo)states.get(i);
				stateShortNames[i] = state.getShortName();
			}
		}
		return stateShortNames;
	}

	public String[] getStateNames() {
		// Cached separately from the short names, so the first call to each runs its own query.
		if (stateNames == null){
			List states = loadStates();
			stateNames = new String[states.size()];
			for (int i=0; i< states.size(); ++i) {
				StateInfo state = (StateInfo)states.get(i);
				stateNames[i] = state.getName();
			}
		}
		return stateNames;
	}
	
	/**
	 * The cursor is closed in finally, so a failing query still releases it, but the helper is
	 * closed only when the query succeeds.
	 */
	List loadStates(){
		openDatabase();
		List stateList  = new ArrayList();
		
		Cursor cursor = null;
		try {
			cursor = database.query("States", CityColumns.STATE_COLUMNS, null,  null, null,  null, "StateIdx");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				StateInfo info = readState(cursor);
				stateList.add(info);	
				cursor.moveToNext();
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		close();
		return stateList;
	}
}
