/*
 * Holds one States row as read by CityRepository.readState. Callers read back only the name and
 * short name, while the index appears only in toString.
 */
package com.ralrotix.kongchepei.citydata;

public class StateInfo {
	private Integer index;
	private String name;
	private String shortName;
	
	public String getName() {
		return name;
	}
	public void setIndex(int i) {
		index = i;
	}
	public void setName(String aName) {
		name = aName;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String aShortName) {
		shortName = aShortName;
	}
	
	@Override
	public String toString() {
		// For example, index 3, name N and short name S print as "StateInfo 3. N S".
		StringBuilder builder = new StringBuilder("StateInfo ");
		builder.append(index).append(". ").append(name)
		       .append(" ").append(shortName);
		return builder.toString();
	}
}
