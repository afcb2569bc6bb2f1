/*
 * Opens the city geo database bundled as an app asset through SQLiteAssetHelper, at schema version
 * 14.
 */
package com.ralrotix.kongchepei.citydata;

import android.content.Context;

public class CityDbHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

	public CityDbHelper(Context context) {
		super(context, "chinese_city_geoinfo", null, 14);
	}
}
