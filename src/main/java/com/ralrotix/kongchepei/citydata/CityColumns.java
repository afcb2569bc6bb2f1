/*
 * Column names, in cursor order, for the state and city queries; CityRepository reads every value
 * by position.
 */
package com.ralrotix.kongchepei.citydata;

public interface CityColumns {
	public static final String[] STATE_COLUMNS = { "StateIdx", "StateName", "StateShortName" };
	
	public static final String[] CITY_COLUMNS = { "CityId", 
    	  "StateName", "StateShortName", "StateIdx", "CityName", "CityIdx", "CityPlatePrefix", "Lat", "Lon"};
}
