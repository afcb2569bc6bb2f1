/*
 * Holds a vehicle plate as JSON fields for the province prefix and index, the city prefix and
 * index, and the number, and renders it as the prefix letters followed by the number. It also
 * round-trips through a searchable string via QueryableFieldHelper, so the same object can be
 * stored in a queryable form and rebuilt from it.
 */
package com.ralrotix.kongchepei.model.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车牌信息的集合，也是使用 json object 记录, 用于显示城市与省份等
 **/
public class JFPlateEntity extends JSONObjectSupport implements QueryableField {
	public enum Props implements OrderedProps {
		StatePrefix("S"), StateIdx("SI"), CityPrefix("C"), CityIdx("CI"), Numbers("N"),;
		private String col;

		Props(String name) {
			col = name;
		}

		public String toString() {
			return col;
		}

		/**
		 * Returns the short JSON keys in declaration order, S, SI, C, CI, N, whichever constant it
		 * is called on.
		 */
		@Override
		public String[] getPropNames() {
			String[] results = new String[Props.values().length];
			for(int i=0;i<results.length;i++) {
				results[i]=Props.values()[i].toString();
			}
			return results;
		}
	}


	public JFPlateEntity() {

	}

	public JFPlateEntity(String searchable) {
		populateValueFromSearchableString(searchable);
	}

	public JFPlateEntity(JSONObject jo) {
		super(jo);
	}



	/**
	 * The getters use strict get, so a missing key becomes an IllegalArgumentException rather than
	 * a default.
	 */
	public String getCityPrefix() {
		try {
			return mObj.getString(Props.CityPrefix.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public int getCityPrefixIdx() {
		try {
			return mObj.getInt(Props.CityIdx.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}


	public String getNumbers() {
		try {
			return mObj.getString(Props.Numbers.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	public String getProvince() {
		try {
			return mObj.getString(Props.StatePrefix.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
	public int getProvinceIdx() {
		try {
			return mObj.getInt(Props.StateIdx.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String toString() {
		// Concatenates province, city prefix and number without separators, e.g. S "A", C "B", N
		// "123" gives "AB123"; throws if any part is missing.
		return getProvince() + getCityPrefix() + getNumbers();
	}


	@Override
	public void populateValueFromSearchableString(String searchable) {
		QueryableFieldHelper.fromSearchableStore(this, Props.StateIdx, searchable);
	}

	@Override
	public String toSearchableString() {
		return QueryableFieldHelper.toSearchableString(Props.CityIdx, this);
	}
}// end of class
