/*
 * Declares the stored form of an insurance transaction on a JFEntity base, with city fields typed
 * as JFCityLocationEntity and an added premium. Its InsuranceType and InsurState enums implement
 * EnumToValueSupport, so each can turn a stored code back into a constant through toEnum. InsProps
 * supplies the key for each stored field.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.model.common.EnumToValueSupport;
import com.ralrotix.kongchepei.model.common.JFCityLocationEntity;

import java.util.Date;

public interface JFInsuranceTransactionEntity extends JFEntity {

    String getUserId();

    void setUserId(String userId);

    String getWayBillId();

    void setWayBillId(String inWayBillId);

    InsuranceType getInsureType();

    void setInsurType(InsuranceType insurType);

    String getClassType();


    /**
     * Only two types exist here. Codes such as "FF" or "FC" that parse in
     * JFInsuranceTransaction.InsuranceType throw IllegalArgumentException in this getEnum.
     */
    enum InsuranceType implements EnumToValueSupport {
    	FullTruckLose("FL", "11040200"),  	//整车灭失
    	FreightDamage("FD", "11040201");  	//货损

    	private String name;
    	private String classType;
        private InsuranceType(String name, String classType) {
        	this.name = name;
        	this.classType = classType;
        }

        /**
         * Looks up by the two-letter code, ignoring case: "fl" gives FullTruckLose. Null throws an
         * IllegalArgumentException with no message.
         */
        public static InsuranceType getEnum(String value) {
    		if (value == null)
    			throw new IllegalArgumentException();
		    for (InsuranceType v : values())
		        if (value.equalsIgnoreCase(v.toString()))
		        	return v;
		    throw new IllegalArgumentException("The value "+ value +" is not a valid enum.");
    	}

        /**
         * Calls the static lookup, so the receiver constant does not affect the result:
         * FreightDamage.toEnum("FL") still returns FullTruckLose.
         */
        @Override
        public Object toEnum(String value) {
            return getEnum(value);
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
     * Has three states with codes P, S and F. A stored "C" parses as Processing in
     * JFInsuranceTransaction.InsurState but throws IllegalArgumentException here.
     */
    enum InsurState implements EnumToValueSupport {
    	Pending("P"), Suc("S"), Fail("F");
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

        /**
         * Uses the same delegation as InsuranceType: toEnum("s") on any constant returns Suc.
         */
        @Override
    	public Object toEnum(String value) {
    		return getEnum(value);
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
     * Adds PREMIUM with key "IO" between RATE and EFFECTDATE, and ends at LocatorId ("Iam").
     * toString returns the key, so constants can be used directly as field names.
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
      PREMIUM("IO"),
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
        LocatorId("Iam");
	
	    private String col;
	    private InsProps(String inCol) {
	    	col = inCol;
	    }    
	    @Override
	    public String toString() { return col; }
	}

    InsurState getState();

    void setState(InsurState state);

	/**
	 * Pairs with getPremimum below; the matching stored key is InsProps.PREMIUM, "IO".
	 */
	void setPremimum(Double premimum);
	
	void setKindName(String kindName);

	void setPackcode(String packcode);

	void setItemcode(String itemcode);

	void setItem(String item);

	void setInsurantName(String insurantName);

	void setApplyName(String applyName);

	/**
	 * A primitive int, so the quantity has no null state, unlike the boxed Integer and Double
	 * getters.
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

    Double getPremimum();

    Integer getInsuranceUnits();
    void setInsuranceUnits(Integer units);
    
    Double getInsuranceUnitPrice();
    void setInsuranceUnitPrice(Double unitPrice);

    String getTruckPlate();
    void setTruckPlate(String plate);
    
    void setStartCity(JFCityLocationEntity loc);
    JFCityLocationEntity getStartCity();
    JFCityLocationEntity getEndCity();
    void setEndCity(JFCityLocationEntity loc);
    
    void setLocatorId(String locatorId);
    String getLocatorId();
}
