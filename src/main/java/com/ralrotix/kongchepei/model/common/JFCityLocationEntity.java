package com.ralrotix.kongchepei.model.common;

import org.json.JSONObject;

/**
 * Entity form of a city location, with -1 marking an unknown index.
 */
public class JFCityLocationEntity extends JSONObjectSupport implements QueryableField {
	
	public JFCityLocationEntity(JSONObject obj) {
		super(obj);
	}
	
	public JFCityLocationEntity(Integer state, Integer city) {
		put(JFCityLocationEntity$Props.StateIdx.toString(), state);
		put(JFCityLocationEntity$Props.CityIdx.toString(), city);
	}
	
	/**
	 * With no arguments the location is unknown (-1, -1).
	 */
	public JFCityLocationEntity() {
		put(JFCityLocationEntity$Props.StateIdx.toString(), -1);
		put(JFCityLocationEntity$Props.CityIdx.toString(), -1);
	}
	
	public JFCityLocationEntity(String locationStr) {
		populateValueFromSearchableString(locationStr);
	}
	
	public static JFCityLocationEntity getUnknownCityLocation() {
		return new JFCityLocationEntity(-1, -1);
	}
	
	/**
	 * getStateIdx and getCityIdx return Integer, so == compares references and can be false for
	 * equal values above the boxing cache.
	 */
	@Override
	public boolean equals(Object other) {
		if (other instanceof JFCityLocationEntity) {
			JFCityLocationEntity otherLocation = (JFCityLocationEntity)other;
			return (this.getStateIdx() == otherLocation.getStateIdx()) && (this.getCityIdx() == otherLocation.getCityIdx());
		} else {
			return false;
		}
	}
	
	public Integer getCityIdx() {
		return optInt(JFCityLocationEntity$Props.CityIdx.toString());
	}
	
	public Integer getStateIdx() {
		return optInt(JFCityLocationEntity$Props.StateIdx.toString());
	}
	
	public boolean isUnknown() {
		return getStateIdx().intValue() == -1  || getCityIdx().intValue() == -1;
	}
	
	@Override
	public void populateValueFromSearchableString(String value) {
		QueryableFieldHelper.fromSearchableStore(this, JFCityLocationEntity$Props.StateIdx, value);
	}
	
	public void setCityIdx(Integer cityIdx) {
		put(JFCityLocationEntity$Props.CityIdx.toString(), cityIdx);
	}
	
	public void setStateIdx(Integer stateIdx) {
		put(JFCityLocationEntity$Props.StateIdx.toString(), stateIdx);
	}
	
	@Override
	public String toSearchableString() {
		return QueryableFieldHelper.toSearchableString(JFCityLocationEntity$Props.StateIdx, this);
	}
	
	@Override
	public String toString() {
		return getStateIdx() + "," + getCityIdx();
	}
  
}
