package com.ralrotix.kongchepei.model.common;

/**
 * Short JSON keys for the location fields; the declaration order sets the order of getPropNames.
 */
public enum JFCityLocation$Props implements OrderedProps {
	
	StateIdx("S"),
	CityIdx("C");
	
	private String col;
	
	private JFCityLocation$Props(String str) {
		this.col = str;
	}
	
	@Override
	public String toString() {
		return col;
	}

	@Override
	public String[] getPropNames() {
		String propNames[] = new String[JFCityLocation$Props.values().length];
		int idx = 0;
		for (JFCityLocation$Props item : JFCityLocation$Props.values()) {
			propNames[idx++] = item.toString();
		}
		return propNames;
	}
}
