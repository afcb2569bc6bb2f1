package com.ralrotix.kongchepei.model.common;

/**
 * Keys must stay the same as JFCityLocation$Props so both forms read the same JSON.
 */
public enum JFCityLocationEntity$Props implements OrderedProps {
	
	StateIdx("S"),
	CityIdx("C");
	
	private String col;
	
	private JFCityLocationEntity$Props(String str) {
		this.col = str;
	}
	
	@Override
	public String toString() {
		return col;
	}

	@Override
	public String[] getPropNames() {
		String propNames[] = new String[JFCityLocationEntity$Props.values().length];
		int idx = 0;
		for (JFCityLocationEntity$Props item : JFCityLocationEntity$Props.values()) {
			propNames[idx++] = item.toString();
		}
		return propNames;
	}
}
