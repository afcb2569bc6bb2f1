/*
 * Builds a plate from a province index, a city index and the plate number, looking up the matching
 * prefixes in the singleton CityLookup tables. It stores both the indexes and the prefixes under
 * JFPlateEntity's keys. The other two constructors leave searchable-string or JSON input to the
 * parent.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.citydata.CityLookup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车牌信息的集合，也是使用 json object 记录
 **/
public class JFPlate extends JFPlateEntity {

	private String findCityPrefix(int idxState, int idxCity) {
		CityLookup obj = CityLookup.getInstance();
		String[] letters = obj.getStateLetters();

		return letters[idxCity];
	}

	private String findStatePrefix(int idxState) {
		CityLookup obj = CityLookup.getInstance();
		String[] state_shortnames = obj.getStateShortNames();
		// An out-of-range idxState throws ArrayIndexOutOfBoundsException, which the constructor's
		// catch does not convert.
		return state_shortnames[idxState];
	}

	public JFPlate(Integer idxState, Integer idxCity, String number) {
		try {
			String state_shortname = findStatePrefix(idxState);
			mObj.put(Props.StateIdx.toString(), idxState);
			mObj.put(Props.StatePrefix.toString(), state_shortname);

			String city_letter = findCityPrefix(idxState, idxCity);
			mObj.put(Props.CityIdx.toString(), idxCity);
			mObj.put(Props.CityPrefix.toString(), city_letter);

			mObj.put(Props.Numbers.toString(), number);

		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}

	}

	public JFPlate(String searchable) {
		super(searchable);
	}

	public JFPlate(JSONObject jo) {
		super(jo);
	}



}// end of class
