/*
 * Declares an insurance application tied to a user and a waybill, covering insured goods, route,
 * carrier, truck, amount, rate, dates and a processing state. InsuranceType pairs each short type
 * code with a class type string. InsurState parses and prints one-letter states, and InsProps
 * gives every stored field its short key.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.model.common.JFCityLocation;

import java.util.Date;

public interface JFInsuranceTransaction extends JFObject {
    String getUserId();

    void setUserId(String userId);

    String getWayBillId();

    void setWayBillId(String inWayBillId);

    InsuranceType getInsureType();

    void setInsurType(InsuranceType insurType);

    String getClassType();


    /**
     * Each constant carries two strings: name, returned by toString, and classType, returned by
     * getClassType. The transaction's own setClassType is separate, and nothing shown ties it to
     * this pair.
     */
    enum InsuranceType {
    	FullTruckLose("FL", "11040200"),  	//整车灭失
    	FreightDamage("FD", "11040201"),  	//货损,
        FreightFruit("FF", "11040202"),     // 水果运输保险
        DriverResp("FT", "11042700"),  	//带货跑腿,
        FreightLTL("FC", "11040203")  	//零担货运
    	;
    	
    	private String name;
    	private String classType;
        private InsuranceType(String name, String classType) {
        	this.name = name;
        	this.classType = classType;
        }
        
        /**
         * Compares against toString, so it finds a constant by its two-letter code, ignoring case:
         * "fd" gives FreightDamage. Both "FreightDamage" and null throw IllegalArgumentException.
         */
        public static InsuranceType getEnum(String value) {
    		if (value == null)
    			throw new IllegalArgumentException();
		    for (InsuranceType v : values())
		        if (value.equalsIgnoreCase(v.toString()))
		        	return v;
		    throw new IllegalArgumentException("The value "+ value +" is not a valid enum.");
    	}

        public String toString() {
        	return name;
        }
        
    	public String getClassType() {
    		return this.classType;
    	}

    }

    Double getAmount();

    /**
     * Has four states with codes P, C, S and F. getEnum matches these codes ignoring case, so "c"
     * gives Processing; an unknown code throws IllegalArgumentException with the value in its
     * message.
     */
    enum InsurState {
    	Pending("P"), Processing("C"), Suc("S"), Fail("F");
    	private String col;
    	private InsurState(String inCol) {
    		this.col = inCol;
    	}
    	public static InsurState getEnum(String value) {
    		if (value == null)
    			throw new IllegalArgumentException();
		    for (InsurState v : values())
		        if (value.equalsIgnoreCase(v.toString()))
		        	return v;
		    throw new IllegalArgumentException("The value "+ value +" is not a valid enum.");
    	}
    	@Override
    	public String toString() { return col; }
    }
    void setAmount(Double inAmount);
    
    Double getRate();
    void setRate(Double inRate);
    
    Date getEffectDate();
    void setEffectDate(Date dt);
    
    Date getSailDate();
    void setSailDate(Date dt);

    
    /**
     * Keys start with "I". After the lettered keys come three-character ones: "Iaa" to "Iam", then
     * "Ib1" to "Ib3". All are distinct, and toString returns them, so a constant can stand
     * wherever a key string is needed.
     */
    enum InsProps {
		ApplyId("IA"),
		APPLYNAME("IB"),
		INSURANTNAME("IC"),
		CLASSTYPE("ID"),
		MARK("IE"),
		QUANTITY("IF"),
		ITEM("IG"),
		PACKCODE("IH"),
		ITEMCODE("II"),
		KINDNAME("IJ"),
		STARTPORT("IK"),
		ENDPORT("IL"),
		AMOUNT("IM"),
		RATE("IN"),
		EFFECTDATE("IP"),
		SAILDATE("IQ"),
		State("IR"),
		UserId("Iaa"),
        WayBillId("Iae"),
        InsType("Iag"),
        InsUnitPrice("Iah"),
        InsUnits("Iai"),
        TruckPlate("Iaj"),
        StartCity("Iak"),
        EndCity("Ial"),
        LocatorId("Iam"),

        CarrierName("Ib1"),
        CarrierId("Ib2"),
        CarrierRoadPermit("Ib3")
		;    	
	
	    private String col;
	    private InsProps(String inCol) {
	    	col = inCol;
	    }    
	    @Override
	    public String toString() { return col; }
	}

    InsurState getState();

    void setState(InsurState state);

	void setKindName(String kindName);

	void setPackcode(String packcode);

	void setItemcode(String itemcode);

	void setItem(String item);

	void setInsurantName(String insurantName);

	void setApplyName(String applyName);

	/**
	 * A primitive int, unlike the boxed amounts, so the quantity has no null state.
	 */
	int getQuantity();

	void setQuantity(int quantity);

	String getMark();

	void setMark(String mark);

	void setClassType(String classType);

	String getStartPort();

	void setStartPort(String startPort);

	String getEndPort();

	void setEndPort(String endPort);

	String getApplyId();

	void setApplyId(String applyId);

    String getApplyName();

    String getInsurantName();

    String getKindName();

    String getPackcode();

    String getItem();

    String getItemcode();

    Integer getInsuranceUnits();
    void setInsuranceUnits(Integer units);
    
    Double getInsuranceUnitPrice();
    void setInsuranceUnitPrice(Double unitPrice);

    String getTruckPlate();
    void setTruckPlate(String plate);
    
    /**
     * Start and end cities use JFCityLocation, while StartPort and EndPort are plain strings.
     */
    void setStartCity(JFCityLocation loc);
    JFCityLocation getStartCity();
    JFCityLocation getEndCity();
    void setEndCity(JFCityLocation loc);
    
    void setLocatorId(String locatorId);
    String getLocatorId();

    String getCarrierName();
    void setCarrierName(String carrierName);

    String getCarrierId();
    void setCarrierId(String carrierId);

    String getCarrierRoadPermit();
    void setCarrierRoadPermit(String carrierRoadPermit);

}
