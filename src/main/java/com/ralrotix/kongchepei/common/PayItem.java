/*
 * Parcelable payment line item holding a product code, name, unit price, unit count, period and a
 * whole-number amount. Besides parcelling, it turns insurance codes into pending
 * JFInsuranceTransaction objects priced as unit price times units, and renders the stored amount
 * in 万, 千 and 百 units. The static insurance rates are set once when the class loads, with one set
 * of values chosen by AppConfig.isProduction.
 */
package com.ralrotix.kongchepei.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrotix.base.config.AppConfig;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction.InsurState;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction.InsuranceType;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFWayBill;

public class PayItem implements Parcelable {
	private int units;
	private int period;
	private int amount;
	private float unitPrice;
	private String code;
	private String name;
	/**
	 * Defaults to 1 and changes only when read from a parcel, since there is no setter.
	 */
	private float scale = 1;

	public static float freightDamageRate;
	public static float fullTruckLoseRate;
	public static float freightFruitRate;
	public static float freightLtlRate;
	public static float driverRespRate;
	public static float insuranceBaseRate;
	
	// Initialize insurance rate
	static {
		if (AppConfig.isProduction) {
		    freightDamageRate = 10;  
		    fullTruckLoseRate = 10;
		    freightFruitRate = 20;
		    freightLtlRate = 45;
		    driverRespRate = 5;
		    insuranceBaseRate = 10;
		} else { // all rates are 1
			freightDamageRate = 1F;
		    fullTruckLoseRate = 1F;
		    freightFruitRate = 1F;
		    freightLtlRate = 1F;
		    driverRespRate = 1F;
		    insuranceBaseRate = 1F;
		}
	}
	
	public static final Parcelable.Creator CREATOR = new PayItemCreator();
	
	/**
	 * Must read fields in exactly the order writeToParcel writes them: code, name, unitPrice,
	 * scale, units, period, amount.
	 */
	PayItem(Parcel sourceParcel){
		code = sourceParcel.readString();
		name = sourceParcel.readString();
		unitPrice = sourceParcel.readFloat();
		scale = sourceParcel.readFloat();
		units = sourceParcel.readInt();
		period = sourceParcel.readInt();
		amount = sourceParcel.readInt();
	}
	
	/**
	 * Leaves amount at 0, so formatAmount returns an empty string for items built this way.
	 */
	public PayItem(String aCode, String aName, float aUnitPrice, int aUnits, int aPeriod) {
		code = aCode;
		name = aName;
		unitPrice = aUnitPrice;
		units = aUnits;
		period = aPeriod;
	}
	
	public PayItem(String aCode, String aName, float aUnitPrice, int aUnits, int aPeriod, int aAmount) {
		code = aCode;
		name = aName;
		unitPrice = aUnitPrice;
		units = aUnits;
		period = aPeriod;
		amount = aAmount;
	}
	
	/**
	 * Returns null unless code is one of the five listed codes. user must be non-null. When
	 * wayBill is null, the way bill id, truck plate and cities stay unset.
	 */
	public JFInsuranceTransaction createInsurance(JFUser user, JFWayBill wayBill) {
		JFInsuranceTransaction insurance = null;
        if (code != null &&	(code.equals("100004") 
        		|| code.equals("100003") 
        		|| code.equals("100005")
        		|| code.equals("100006")
        		|| code.equals("100007")))
        {
		    insurance = (JFInsuranceTransaction) JFObjectFactory.getInstance().createScratchObject(JFInsuranceTransaction.class);
		    if (insurance != null) {
		    	if (code.equals("100003")) {
		    		insurance.setInsurType(InsuranceType.FullTruckLose);
		    	} else if (code.equals("100004")) {
		    		insurance.setInsurType(InsuranceType.FreightDamage);
		    	} else if (code.equals("100005")) {
		    		insurance.setInsurType(InsuranceType.FreightFruit);
		    	} else if (code.equals("100006")) {
		    		insurance.setInsurType(InsuranceType.FreightLTL);
		    	} else if (code.equals("100007")) {
		    		insurance.setInsurType(InsuranceType.DriverResp);
		    	} 
		    	insurance.setUserId(user.getObjectId());
		    	if (wayBill != null) {
		    	    insurance.setWayBillId(wayBill.getObjectId());
		    	}
		    	insurance.setInsuranceUnits(units);
		    	insurance.setInsuranceUnitPrice(Double.valueOf(unitPrice));
		    	insurance.setState(InsurState.Pending);
		    	// The insurance amount comes from unitPrice and units, not from the amount field;
		    	// unitPrice 2.5 with units 4 gives 10.0.
		    	double amount = (double) unitPrice * units;
		    	insurance.setAmount(amount);
		    	
		    	if (wayBill != null) {
			    	// When a way bill is given, its driver info must be non-null.
			    	insurance.setTruckPlate(wayBill.getDriverInfo().getTruckPlateString());
			    	insurance.setStartCity(wayBill.getDepartCity());
			    	insurance.setEndCity(wayBill.getDestinationCity());
		    	}
		    }
        }
        
	    return insurance;
	}
	
	public String getCode() {
		return code;
	}
	
	public void setUnits(int aNumUnits) {
		units = aNumUnits;
	}
	
	public String getName() {
		return name;
	}
	
	public String getAmountText() {
		String amountText = formatAmount();
		
		return amountText;
	}
	
	public float getUnitPrice() {
		return unitPrice;				
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public float getScale() {
		return scale;
	}
	
	public int getUnits() {
		return units;
	}
	
	public int getPeriod() {
		return period;
	}
	
	/**
	 * Splits the integer amount into ten-thousands, thousands and hundreds, skipping zero parts
	 * and dropping anything below 100. For example, 23500 gives wan 2, qian 3 and cent 5,
	 * producing "2万3千5百", while 99 gives an empty string.
	 */
	public String formatAmount() {
		StringBuilder builder = new StringBuilder("");
		int cent = amount%1000/100;
		int qian = (amount%10000)/1000;		
		int wan = amount/10000;
		if(wan!=0)
				builder.append(wan).append("万");
		if(qian!=0)
				builder.append(qian).append("千");
		if(cent!=0)
				builder.append(cent).append("百");
		return builder.toString();
	}
	
	@Override
	public void writeToParcel(Parcel destParcel, int flags) {
		destParcel.writeString(code);
		destParcel.writeString(name);
		destParcel.writeFloat(unitPrice);
		destParcel.writeFloat(scale);
		destParcel.writeInt(units);
		destParcel.writeInt(period);
		destParcel.writeInt(amount);
	}
}
