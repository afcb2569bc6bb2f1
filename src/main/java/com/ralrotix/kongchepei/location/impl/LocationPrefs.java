package com.ralrotix.kongchepei.location.impl;

/**
 * Names and intervals shared by the location updaters, receivers and services. The last fix is
 * kept in the prefs file PREFS_NAME as a searchable string under LOCATION_KEY and the time it was
 * stored under TIME_KEY; KEY_LOCATION, KEY_TIMESTAMP and KEY_LOC_TIME are the same keys under the
 * names other callers use, so every writer is seen by every reader.
 */
public class LocationPrefs {
	/**
	 * Renaming the file or its keys loses fixes already stored under the old names.
	 */
	public static final String PREFS_NAME = "kcp_location_prefs";

	public static final String LOCATION_KEY = "LOCATION";
	public static final String TIME_KEY = "LOCATION_TIME";
	/**
	 * Aliases hold the same string, so a write through one name is read through the other.
	 */
	public static final String KEY_LOCATION = LOCATION_KEY;
	public static final String KEY_TIMESTAMP = TIME_KEY;
	public static final String KEY_LOC_TIME = TIME_KEY;

	// passive updates: at most every 5 minutes or 100 metres
	public static final long MIN_TIME = 5 * 60 * 1000L;
	/**
	 * Distances are in metres and times in milliseconds: 5 * 60 * 1000 = 300000.
	 */
	public static final long MIN_DISTANCE = 100;
	// primary updates: every 15 minutes or 500 metres
	public static final long PRIMARY_MIN_TIME = 15 * 60 * 1000L;
	/**
	 * 15 * 60 * 1000 = 900000 ms.
	 */
	public static final long PRIMARY_MIN_DISTANCE = 500;
	// secondary updates: every 30 minutes or 1000 metres
	public static final long SECONDARY_MIN_TIME = 30 * 60 * 1000L;
	/**
	 * 30 * 60 * 1000 = 1800000 ms.
	 */
	public static final long SECONDARY_MIN_DISTANCE = 1000;

	/**
	 * Package-qualified, so it does not clash with other apps' broadcasts.
	 */
	public static final String ACTION_PROVIDER_STATE = "com.ralrotix.kongchepei.location.PROVIDER_STATE";
	public static final String EXTRA_CHECK_STATUS = "check_status";
	public static final String EXTRA_INDEX = "index";
	public static final String EXTRA_FORCE_UPDATE = "force_update";
}
