/*
 * Declares the data contract for a freight listing: its publisher, departure and destination city,
 * address and geographic point, cargo measures, truck needs, contact phones, description, icon and
 * lifecycle status. FreightProps gives each field a short stored key, and Status converts between
 * one-letter codes and constants.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.model.common.EnumToValueSupport;
import com.ralrotix.kongchepei.model.common.JFCityLocationEntity;
import com.ralrotix.kongchepei.model.common.JFGeoLocationEntity;

import java.util.List;

public interface JFFreightEntity extends JFEntity {
	JFUserShipperEntity getPublisher();
	/**
	 * Each constant's toString returns its short key, so string concatenation yields "FB" for
	 * DepartCity, while name() still gives "DepartCity". All keys in this enum are distinct.
	 */
	enum FreightProps {
		Icon("FA"), 
		DepartCity("FB"), 
		DepartAddr("FC"), 
		DepartGeoLoc("FD"), 
		DestCity("FE"), 
		DestAddr("FF"), 
		DestGeoLoc("FG"), 
		Type("FH"), 
		Weight("FI"), 
		Volume("FJ"), 
		Price("FK"), 
		TruckType("FL"), 
		TruckLen("FM"), 
		TruckCapacity("FN"), 
		Description("FO"), 
		Status("FP"), 
		Creator("FQ"),
		UrgentLevel("FR"),
		RouteToCities("FS"),
		ContactPhones("FT"),
        PubDate("FU"),
        Hash("FHash");

		private String col;
		FreightProps(String inCol) {
			col = inCol;
		}		
		@Override
		public String toString() {
			return col;
		}
		
		
	}
    String getDepartureAddress();    

    JFCityLocationEntity getDepartureCity();
    JFGeoLocationEntity getDepartLocation();
    String getDestinationAddress();    

    JFCityLocationEntity getDestinationCity();    

    Integer getFreightType();    

    /**
     * Returned as a primitive double, so unlike the Integer getters around it this value can never
     * be null.
     */
    double getDistance();
    Integer getPrice();

    Integer getTruckType();
    Integer getTruckLen();

    /**
     * Raw List: the signature does not fix the element type.
     */
    List getContactPhones();

    Status getStatus();
    Integer getTruckCapacity();
    void setDepartureAddress(String inDepartureAddress);
    

    void setDepartureCity(JFCityLocationEntity inDepartureCity);

    void setDestinationAddress(String inDestinationAddress);
    void setDestinationCity(JFCityLocationEntity inDestinationCity);

    void setFreightType(Integer inFreightType);
    String getDescription();

    Integer getWeight();

    Integer getVolume();
    
    void setPrice(Integer inPrice);
	void setTruckType(Integer inTruckType);
	void setTruckLen(Integer inTruckLen);
    
    void setContactPhones(List inPhoneNos);
    void setStatus(Status status);
    void setTruckCapacity(Integer truckCap);
    void setWeight(Integer weight);
    void setVolume(Integer vol);

    /**
     * Pairs with getDepartLocation above, despite the different name.
     */
    void setDepartureLocation(JFGeoLocationEntity departureLoc);

    enum Status implements EnumToValueSupport {
    	Open("O"), 
    	Fulfilled("F"), 
    	Closed("C");
    	private String col;
    	private Status(String inCol) {
    		this.col = inCol;
    	}
    	/**
    	 * Matches the one-letter code, ignoring case, not the constant name: "o" gives Open, but
    	 * "Open" throws IllegalArgumentException. Null also throws, with no message.
    	 */
    	public static Status getEnum(String value) {
    		if (value == null)
    			throw new IllegalArgumentException();
		    for (Status v : values())
		        if (value.equalsIgnoreCase(v.toString()))
		        	return v;
		    throw new IllegalArgumentException("The value "+ value +" is not a valid enum.");
    	}

    	/**
    	 * Delegates to the static lookup, so the constant it is called on has no effect on the
    	 * result.
    	 */
    	@Override
    	public Object toEnum(String value) {
    		return getEnum(value);
    	}

    	@Override
    	public String toString() { return col; }
    }
	void setPublisher(JFUserShipperEntity inObj);
    void setDescription(String inDescription);
    
    String getIcon();
    void setIcon(String iconBin);
}
