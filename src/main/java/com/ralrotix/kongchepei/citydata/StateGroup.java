/*
 * Per-state bundle that CityLookup fills: names, distinct city names and CityRecord list.
 */
package com.ralrotix.kongchepei.citydata;

import java.util.List;

class StateGroup {
	final CityLookup owner;
	String 	name;
	String 	shortName;
	String[] cityNames;
	List     cities;
	
	StateGroup(CityLookup aOwner) {
		owner = aOwner;
	}
}
