/*
 * Entity form of the same "S"/"C" province and city index pair, written and read through
 * JSONObjectSupport's put and optInt helpers. The getters return Integer objects. There is no
 * parceling and no coordinate lookup. Both the no-argument constructor and getUnknownCityLocation
 * give -1,-1, which isUnknown reports as unknown. Searchable-string conversion is handed to
 * QueryableFieldHelper, keyed by StateIdx.
 */
package com.ralrotix.kongchepei.model.common;

import org.json.JSONObject;

public class JFCityLocationEntity extends JSONObjectSupport implements QueryableField {

	/**
	 * Keys must stay the same as JFCityLocation.Props so both forms read the same JSON.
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
	
	public JFCityLocationEntity(JSONObject obj) {
		super(obj);
	}
	
	public JFCityLocationEntity(Integer state, Integer city) {
		put(Props.StateIdx.toString(), state);
		put(Props.CityIdx.toString(), city);
	}
	
	/**
	 * Starts as an unknown location, equal in indexes to getUnknownCityLocation.
	 */
	public JFCityLocationEntity() {
		put(Props.StateIdx.toString(), -1);
		put(Props.CityIdx.toString(), -1);
	}
	
	public JFCityLocationEntity(String locationStr) {
		populateValueFromSearchableString(locationStr);
	}
	
	public static JFCityLocationEntity getUnknownCityLocation() {
		return new JFCityLocationEntity(-1, -1);
	}
	
	@Override
	public boolean equals(Object other) {
		// A JFCityLocation is never equal to an entity, even when its indexes match, because the
		// type check fails.
		if (other instanceof JFCityLocationEntity) {
			JFCityLocationEntity otherLocation = (JFCityLocationEntity)other;
			return (this.getStateIdx() == otherLocation.getStateIdx()) && (this.getCityIdx() == otherLocation.getCityIdx());
		} else {
			return false;
		}
	}
	
	public Integer getCityIdx() {
		return optInt(Props.CityIdx.toString());
	}
	
	public Integer getStateIdx() {
		return optInt(Props.StateIdx.toString());
	}
	
	public boolean isUnknown() {
		// Unboxes both getters, so either index being -1 marks the location unknown.
		return getStateIdx().intValue() == -1  || getCityIdx().intValue() == -1;
	}
	
	@Override
	public void populateValueFromSearchableString(String value) {
		QueryableFieldHelper.fromSearchableStore(this, Props.StateIdx, value);
	}
	
	public void setCityIdx(Integer cityIdx) {
		put(Props.CityIdx.toString(), cityIdx);
	}
	
	public void setStateIdx(Integer stateIdx) {
		put(Props.StateIdx.toString(), stateIdx);
	}
	
	@Override
	public String toSearchableString() {
		return QueryableFieldHelper.toSearchableString(Props.StateIdx, this);
	}
	
	@Override
	public String toString() {
		// Prints "state,city", for example "-1,-1" for an unknown location.
		return getStateIdx() + "," + getCityIdx();
	}
  
}
