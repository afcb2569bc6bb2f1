/*
 * Describes the stored driver record: photo URLs, truck attributes, identity card data, waybill
 * ids and logistic group object ids, with DriverProps naming the column codes. TruckState
 * implements EnumToValueSupport, so a stored code can be turned back into a state, and each state
 * carries a label for display.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.model.common.EnumToValueSupport;

import java.util.List;
import java.util.Map;

public interface JFUserDriverEntity extends JFUserEntity {
	public static enum DriverProps {
		MemberGroupInfos("DA"), 
		MemberGroupsList("DA1"), 
		
		FavoriteCities("DC"), 
		UserCreditRate("DF"), 
		IdCardPic("DG"), 
		LicPic("DH"), 
		PermPic("DI"), 
		IdCardId("DJ"),
		Birthday("DK"),
		Is3rdPatyAuthenticated("DL"),
		TruckState("DM"),
		TruckPlate("DN"),
		TruckType("DO"),
		TruckLength("DP"),
		TruckCapacity("DQ"),
		TruckPicture("DR"),
		ExecutingWayBills("DS1"),
		NumberOfFulfilledWayBill("DT"),
		AcceptFreightNotification("DU"),
		;

		private String col;

		private DriverProps(String c) {
			this.col = c;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	void setAcceptNotification(Boolean bool);
	
	Boolean getAcceptNotification();
	
	// License Image
	void setDriverLicensePhotoUrl(String photoUrl);
	
	String getDriverLicensePhotoUrl();

	// Driver Permits
	void setDriverPermitPhotoUrl(String photoUrl);
	
	String getDriverPermitPhotoUrl();

	// Driver Idcard
	void setDriverIdCardPhotoUrl(String photoUrl);
	
	String getDriverIdCardPhotoUrl();

	// Truck state
	public static enum TruckState implements EnumToValueSupport{
		/**
		 * Each constant pairs a one-letter code with a display label. The code is what toString
		 * returns and getEnum matches; the label is exposed only by getDisplayString.
		 */
		UNKNOWN("U", "未知"), Loaded("L", "满载"), Emtpy("E", "空载");

		private String col;
private String display;
		private TruckState(String c, String d) {
			this.col = c;
this.display = d;
		}

		/**
		 * Matches codes without regard to case, so both "e" and "E" give Emtpy. Null or an unknown
		 * code throws IllegalArgumentException.
		 */
		public static TruckState getEnum(String value) {
			if (value == null)
				throw new IllegalArgumentException();
			for (TruckState o : TruckState.values()) {
				if (value.equalsIgnoreCase(o.toString()))
					return o;
			}
			throw new IllegalArgumentException("The value " + value
					+ " is not a valid enum.");
		}
	
public String getDisplayString() {
		return display;
	}

		
@Override
		public String toString() {
			return col;
		}

/**
 * Delegates to the static getEnum, so the constant it is called on does not affect the result. For
 * example, Loaded.toEnum("U") returns UNKNOWN.
 */
@Override
public Object toEnum(String value) {
			return TruckState.getEnum(value);
		}
	}

	void setTruckState(TruckState state);
	
	TruckState getTruckState(); 
	
	// Truck plate
	void setTruckPlate(String licence);
	
	String getTruckPlate();

	// Truck Type
	public void setTruckType(Integer type);
	
	public Integer getTruckType();

	// Truck Length
	void setTruckLength(Integer length);
	
	public Integer getTruckLength();

	// Truck capacity
	void setTruckCapacity(Integer cap);
	
	public Integer getTruckCapacity();

	void setTruckPhotoUrl(String url);
	
	public String getTruckPhotoUrl();

	void setIdCardId(String id);
	
	String getIdCardId();
	
	void setIsIdCardVerified(Boolean bool);
	
	Boolean getIsIdCardVerified();
	
	Map getMyLogisticGroupAndTeamInfos();

	List getWayBillIds();

	void addWayBillIds(String wayBillId);

	void setGroupObjectIds(List groupObjectIds);

	List getGroupObjectIds();
}
