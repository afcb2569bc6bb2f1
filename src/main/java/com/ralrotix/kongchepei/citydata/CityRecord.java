/*
 * Plain holder for one StateCities row, filled field by field by CityRepository.readCity in column
 * order. Only the city name, state name and coordinates have getters. The remaining fields are
 * write-only and show up only through toString.
 */
package com.ralrotix.kongchepei.citydata;

public class CityRecord {
	private Integer cityId;
	private String  stateName;
	private String  stateShortName;
	private Integer stateIdx;
	private String  cityName;
	private Integer cityIdx;
	private String  platePrefix;
	private Double lat;
	private Double lon;
	
	public String getCityName() { return cityName; }

	public void setLat(Double lat) {
		this.lat = lat;
	}
	
	public void setCityId(Integer aCityId) {
		cityId = aCityId;
	}

    public void setCityName(String aCityName) {
		cityName = aCityName;
	}
	
	public String getStateName() { return stateName; }
	
	public void setLon(Double lon) {
		this.lon = lon;
	};

    public void setStateIdx(Integer state) {
		stateIdx = state;
	};

    @Override
	public String toString() {
    	StringBuilder builder = new StringBuilder();
    	builder.append(cityId).append(" ").append(cityName)
		       .append(" lat=").append(lat).append(" lon=").append(lon)
    	       .append(" state=").append(stateIdx).append(" ")
		       .append(stateName).append(" ").append(stateShortName);
    	return builder.toString();
    }

	public void setStateShortName(String stateShortName) {
		this.stateShortName = stateShortName;
	}

	public Double getLat() {
        return lat;
	}

	public void setCityIdx(Integer cityIdx) {
		this.cityIdx = cityIdx;
	}
	
	public void setStateName(String aStateName) {
		this.stateName = aStateName;
	}

	public Double getLon() {
		return lon;
	}

	public void setPlatePrefix(String prefix) {
		platePrefix = prefix;
	}
}
