/*
 * Stores a province (state) and a city as two integer indexes in the inherited JSON object, under
 * the keys "S" and "C". The indexes point into the CityLookup tables. findCityLocation maps names
 * to indexes, while getLatitude and getLongitude map indexes back to coordinates. An index of -1
 * marks an unknown location, and ANY_CITY_INDEX stands for any city in the province. Parceling
 * writes the two ints in a fixed order, and searchable-string conversion is handed to
 * QueryableFieldHelper.
 */
package com.ralrotix.kongchepei.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrotix.kongchepei.citydata.CityLookup;

import org.json.JSONException;
import org.json.JSONObject;

public class JFCityLocation extends JSONObjectSupport implements Parcelable, QueryableField {

	/**
	 * Short JSON keys; getPropNames returns them in declaration order, "S" then "C".
	 */
	public enum Props implements OrderedProps {
	
		StateIdx("S"),
		CityIdx("C");
	
		private String col;
	
		private Props(String str) {
			this.col = str;
		}
	
		@Override
		public String toString() {
			return col;
		}

		@Override
		public String[] getPropNames() {
			String propNames[] = new String[Props.values().length];
			int idx = 0;
			for (Props item : Props.values()) {
				propNames[idx++] = item.toString();
			}
			return propNames;
		}
	}
	
	public static final int INVALID_PROVINCE_INDEX = -1;
	public static final int INVALID_CITY_INDEX = -1;
	public static final Integer ANY_CITY_INDEX = QueryableFieldHelper.WILD_CARD_VALUE;
	
	public JFCityLocation(Integer state, Integer city) {
		try {
			mObj.put(Props.StateIdx.toString(), state);
			mObj.put(Props.CityIdx.toString(), city);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	public JFCityLocation(JSONObject obj) {
		super(obj);
	}
	
	/**
	 * Province-only location: the city is set to the wildcard, so isWildCardCity is true.
	 */
	public JFCityLocation(Integer state) {
		try {
			mObj.put(Props.StateIdx.toString(), state);
			mObj.put(Props.CityIdx.toString(), ANY_CITY_INDEX);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * Fills the indexes from a searchable string through QueryableFieldHelper.
	 */
	public JFCityLocation(String locationStr) {
		populateValueFromSearchableString(locationStr);
	}
	
	/**
	 * Reads state and then city, the same order in which writeToParcel writes them; swapping
	 * either side would swap the indexes.
	 */
	private JFCityLocation(Parcel in) {
		int state = in.readInt();
		int city  = in.readInt();
		
		try {
			mObj.put(Props.StateIdx.toString(), state);
			mObj.put(Props.CityIdx.toString(), city);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * Both indexes are -1, so isUnknown returns true.
	 */
	public static JFCityLocation getUnknownCityLocation() {
		return new JFCityLocation(INVALID_PROVINCE_INDEX, INVALID_CITY_INDEX);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public boolean equals(Object other) {
		// A JFCityLocationEntity with the same indexes is not equal, because the type check fails.
		if (other instanceof JFCityLocation) {
			JFCityLocation otherLocation = (JFCityLocation)other;
			return (this.getStateIdx() == otherLocation.getStateIdx()) && (this.getCityIdx() == otherLocation.getCityIdx());
		} else {
			return false;
		}
	}
	
	// matches province and city by their first two characters
	public static JFCityLocation findCityLocation(String province, String city) {
		int pos = -1;
		int cityPos = - 1;
		
		int charIdx = 0;
		String[] provNames = CityLookup.getInstance().getStateNames();
		
		// First match wins: given province "ABxx", the first state name starting with "AB", say at
		// index 4, is chosen. A province shorter than 2 characters never matches.
		for (int i = 0; i < provNames.length; i++) {
			if (province.length() >= 2 && provNames[i].startsWith(province.substring(0, charIdx + 2))) {
				pos = i;
				break;
			}
		}
		// Without a province match, pos and cityPos both stay -1, so the returned location equals
		// the unknown location.
		if (pos >= 0 && pos < provNames.length) {
			if (city.length() < charIdx + 2) {
				return getUnknownCityLocation();
			}
			String prefix = city.substring(0, charIdx + 2);
			String[] cityNames = CityLookup.getInstance().getCityNames(pos);
			
			// For example, city "XYzz" in province 4 picks the first city name starting with "XY",
			// say index 7, giving (4,7).
			for (int i = 0; i < cityNames.length; i++) {
				if (cityNames[i].startsWith(prefix)) {
					cityPos = i;
					break;
				}
			}
			if (pos == -1 || cityPos == -1) {
				return getUnknownCityLocation();
			}
		}
		return new JFCityLocation(pos, cityPos);
	}
	
	/**
	 * getInt throws when the "C" key is missing or not numeric, so a location built from JSON
	 * without it fails here with IllegalArgumentException.
	 */
	public int getCityIdx() {
		try {
			return mObj.getInt(Props.CityIdx.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	public double getLatitude() {
		int state = getStateIdx();
		int city = getCityIdx();
		// A wildcard city resolves to the province's first city, so a province-only location still
		// has coordinates.
		if (city == ANY_CITY_INDEX) {
			city = 0;  // get first city
		}
		// An unknown location (-1,-1) fails this check and yields 0 rather than a lookup.
		boolean valid = (state >= 0) & (city >= 0);  // 0 is ok for both
		return (valid ? CityLookup.getInstance().getCity(state, city).getLat() : 0);
	}
	
	public double getLongitude() {
		int state = getStateIdx();
		int city = getCityIdx();
		if (city == ANY_CITY_INDEX) {
			city = 0;  // get default first city
		}
		boolean valid = (state >= 0) & (city >= 0);
		return (valid ? CityLookup.getInstance().getCity(state, city).getLon() : 0);
	}
	
	public int getStateIdx() {
		try {
			return mObj.getInt(Props.StateIdx.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * True when either index is -1, so a known province with an unknown city still counts as
	 * unknown.
	 */
	public boolean isUnknown() {
		return getStateIdx() == INVALID_PROVINCE_INDEX  || getCityIdx() == INVALID_CITY_INDEX;
	}
	
	public boolean isWildCardCity() {
		// The boxed equals compares by value, which is not affected by Integer caching.
		return ANY_CITY_INDEX.equals( getCityIdx() );

	}

	@Override
	public void populateValueFromSearchableString(String value) {
		QueryableFieldHelper.fromSearchableStore(this, Props.StateIdx, value);
	}
	
	public void setCity(int city) {
		try {
			mObj.put(Props.CityIdx.toString(), city);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	public void setProvince(int pro) {
		try {
			mObj.put(Props.StateIdx.toString(), pro);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * Omits a wildcard city: state 3 gives "3,", while state 3 with city 5 gives "3,5".
	 */
	public String toQueryableString() {
		String ret = getStateIdx() + ",";
		if ( getCityIdx() != ANY_CITY_INDEX )
			ret += getCityIdx();
		return ret;
	}
	
	@Override
	public String toSearchableString() {
		return QueryableFieldHelper.toSearchableString(Props.StateIdx, this);
	}
	
	@Override
	public String toString() {
		// Unlike toQueryableString, always prints the raw city index, wildcard included.
		return getStateIdx() + "," + getCityIdx();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getStateIdx());
		dest.writeInt(getCityIdx());
	}
	
	/**
	 * Required by Parcelable to rebuild locations through the private Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		
		public JFCityLocation createFromParcel(Parcel in) {
			return new JFCityLocation(in);
		}
		
		public JFCityLocation[] newArray(int size) {
			return new JFCityLocation[size];
		}
	};
}
