/*
 * Lazily built singleton that loads every state and its cities from CityRepository once and then
 * answers index-based lookups from memory. init must store a Context before the first getInstance,
 * because the constructor builds its database helper from that context. The constructor walks the
 * state names and creates one StateGroup per state, holding its name, short name, distinct city
 * names and full CityRecord list. The getters read only these groups. An index at or past the end
 * makes getCity, getCityNames and getStateName return null.
 */
package com.ralrotix.kongchepei.citydata;

import android.content.Context;

import com.ralrotix.kongchepei.model.common.JFCityLocation;

import java.util.ArrayList;
import java.util.List;

public class CityLookup {
	private static CityLookup  instance;
	private static Context	   appContext;
	private CityRepository     repository;
	private List               regions;
	
	private CityLookup(Context context) {	   
		CityDbHelper cityDbHelper = new CityDbHelper(context);
		repository =  new CityRepository(context, cityDbHelper);

		// Each of these two calls runs its own loadStates query, which opens and then closes the
		// database.
		String[] rc1 = repository.getStateNames();
		String[] rc2 = repository.getStateShortNames();

		// With zero states, regions ends up empty, and every lookup below returns null because
		// each one checks size() > 0.
		if (rc1 != null) {
			// Populate model regions.
			int numRegions = rc1.length;
			regions = new ArrayList(numRegions);
			if (regions != null) {
				for (int i=0; i< numRegions; ++i) {
					StateGroup group = new StateGroup(CityLookup.this);
					regions.add(group);
					if (group != null) {
						if (i < rc1.length) {
							group.name = rc1[i];
						}
						// A missing short-name entry leaves shortName null instead of failing.
						if (i < rc2.length) {
							group.shortName = rc2[i];
						}
						
						// The loop index doubles as the StateIdx passed to the query, so group i
						// holds the cities whose StateIdx equals i. getCityNames loads and caches
						// that list, so loadCities on the next line gets the same cached list
						// without another query.
						group.cityNames = repository.getCityNames(i);
						group.cities = repository.loadCities(i);
						
					}
				}
			}
		}
	}

  // Thread Safe version
  public static synchronized CityLookup getInstance() {
     if (instance == null)
     {
    	 // The context comes from init, which has to run before this first call.
    	 instance = new CityLookup(appContext);
     }
     return(instance);
  }

  public static void init(Context context) {
	  appContext = context;
  }
  
  /**
   * cityIdx is a position in the state's list, which is sorted by CityIdx, not a CityIdx value.
   * Returns null when either index is past the end or the state has no cities.
   */
  public CityRecord getCity(int stateIdx, int cityIdx) {
	  if(regions != null && regions.size() > 0) {
		  if (regions.size() > stateIdx) {
			  StateGroup group = (StateGroup)regions.get(stateIdx);
			  List cities = group.cities;
			  if (cities != null && cities.size() > 0) {
				  if (cities.size() > cityIdx) {
					  return (CityRecord)cities.get(cityIdx);
				  }
			  }
		  }
	  }
	  return null;
  }
  
  /**
   * location must be non-null; its two indexes are used exactly as in getCity above.
   */
  public CityRecord getCity(JFCityLocation location) {
	  return getCity(location.getStateIdx(),  location.getCityIdx());
  }
  
  /**
   * Builds a fresh names array from the groups on every call. Unlike the other lookups, a negative
   * index also yields null.
   */
  public String getStateName(int stateIdx) {
      String[] stateNames = getStateNames();
      if (stateNames != null &&
           stateIdx >= 0  && stateIdx < stateNames.length ) {
        return stateNames[stateIdx];
      }
      return null;
  }

  /**
   * Returns the group's own array of distinct names, in first-seen CityIdx order.
   */
  public String[] getCityNames(Integer stateIdx) {
	  String[] results = null;
	  if (regions != null && regions.size() > 0) {
		if (regions.size() > stateIdx) {
			StateGroup group = (StateGroup)regions.get(stateIdx.intValue());
			return group.cityNames;
		}
	  }
	  return results; 
  }
  
  /**
   * Closes the helper; later repository loads reopen it through openDatabase.
   */
  public void close() {
	  if (repository != null) {
		  repository.close();
	  }
  }
  
  public String[] getStateNames() {
	  if (regions != null && regions.size() > 0) {
		    int rSize =  regions.size();
			String[] rArray = new String[rSize];
			if (rArray != null) {
				  for (int i=0; i< rSize; ++i) {
				    StateGroup region = (StateGroup)regions.get(i);
					rArray[i] = region.name;
				  }
				  return rArray;
			}
	  }
	  return null;
  }
  
  public String[] getStateShortNames() {
	  if (regions != null && regions.size() > 0) {
		    int rSize =  regions.size();
			String[] rArray = new String[rSize];
			if (rArray != null) {
				  for (int i=0; i< rSize; ++i) {
				    StateGroup region = (StateGroup)regions.get(i);
					rArray[i] = region.shortName;
				  }
				  return rArray;
			}
	  }
	  return null;	  
  }
  
  /**
   * Always the fixed 26 letters A to Z, independent of the loaded states.
   */
  public String[] getStateLetters() {
	  String[] letters = new String[] {"A", "B", "C", "D", "E", "F", "G", "H", "I", 
			                                      "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			                                      "S", "T", "U", "V", "W", "X", "Y", "Z" };
	  return letters;
  }
  

}
