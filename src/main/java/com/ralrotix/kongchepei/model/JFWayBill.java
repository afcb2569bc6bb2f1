/*
 * Describes a waybill record as getters and setters over fields, each stored under a short column
 * code from WayBillProps. ConfirmationState and WayBillType map stored codes to constants:
 * toString writes the code and getEnum reads it back. WayBillType also ties each direction code to
 * the subinterface that models it. The review ids and points, the guaranty card and insurance
 * lists, and the photo maps hang off the same record.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction.InsuranceType;
import com.ralrotix.kongchepei.model.common.JFAddressBookEntry;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFDriverLightInfo;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A waybill between a creator and a recipient. The concrete kind (L2D, L2S, S2D, S2L) is kept in
 * the object implementation type column.
 */
public interface JFWayBill extends JFAbstractObject {

	/**
	 * The codes are the PushReplyState codes, since a reply message takes its state from
	 * PushReplyState.fromCode(state.toString()).
	 */
	public enum ConfirmationState {

		/**
		 * Fulfilled is the only two-letter code; getEnum matches codes case-insensitively, so "af"
		 * gives Fulfilled, but the name "Fulfilled" throws.
		 */
		Pending("P"),
		Accepted("A"),
		Denied("D"),
		Fulfilled("AF"),
		Expire("E");

		private String col;

		private ConfirmationState(String _col) {
			col = _col;
		}

		/**
		 * Scans values() in order and compares with the code that toString returns. Null throws
		 * IllegalArgumentException with no message, and an unknown code throws one that names the
		 * value, e.g. "p" gives Pending and "Pending" throws.
		 */
		static public ConfirmationState getEnum(String _col) {
			if (_col == null) {
				throw new IllegalArgumentException();
			}

			for (ConfirmationState v : values()) {
				if (_col.equalsIgnoreCase(v.toString())) {
					return v;
				}
			}

			throw new IllegalArgumentException("The value " + _col + " is not a valid enum.");
		}

		/**
		 * The code differs from the constant name, so a stored code must be read back with
		 * getEnum, not valueOf.
		 */
		@Override
		public String toString() {
			return col;
		}
	}

	/**
	 * Creator to recipient: L = logistic group, S = shipper, D = driver. The code is the name, and
	 * each type names the interface that models it.
	 */
	public enum WayBillType {

		/**
		 * Here each code equals its constant name, so getEnum("s2d") and valueOf("S2D") both give
		 * S2D.
		 */
		L2D("L2D", JFWayBillLogisticGroupToDriver.class),
		L2S("L2S", JFWayBillLogisticGroupToShipper.class),
		S2D("S2D", JFWayBillShipperToDriver.class),
		S2L("S2L", JFWayBillShipperToLogisticGroup.class);

		private String col;
		private Class wayBillTypeClass;

		private WayBillType(String _col, Class _claz) {
			col = _col;
			wayBillTypeClass = _claz;
		}

		/**
		 * Same rules as ConfirmationState.getEnum: case-insensitive match on the code, and
		 * IllegalArgumentException on null or an unknown code.
		 */
		static public WayBillType getEnum(String _col) {
			if (_col == null) {
				throw new IllegalArgumentException();
			}

			for (WayBillType v : values()) {
				if (_col.equalsIgnoreCase(v.toString())) {
					return v;
				}
			}

			throw new IllegalArgumentException("The value " + _col + " is not a valid enum.");
		}

		/**
		 * Returns the raw Class given beside the code, e.g. JFWayBillShipperToDriver.class for
		 * S2D.
		 */
		public Class getWayBillTypeClass() {
			return wayBillTypeClass;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	/**
	 * Stored and read back by constant name (setSourceType / getSourceType use toString and
	 * valueOf), so no code is given here.
	 */
	public enum SourceType {
	}

	/**
	 * Each toString is a column key in one record; JFWayBillByLogisticGroup.LProps adds "WLA" to
	 * the same record, so a new key must differ from all of these and from that one.
	 */
	public enum WayBillProps {

		WBid("WA"),
		WayBillType("WB"),
		State("WC"),
		CreatorInfo("WD"),
		RecipientInfo("WE"),
		ShipperInfo("WF"),
		DriverInfo("WG"),
		DepartCity("WH"),
		DepartAddr("WI"),
		DepartGeoLoc("WJ"),
		DestCity("WK"),
		DestAddr("WL"),
		DestGeoLoc("WM"),
		Desc("WN"),
		FreightType("WO"),
		Weight("WP"),
		Volume("WQ"),
		Price("WR"),
		IssueTime("WS"),
		EffectiveDate("WT"),
		ConsigneeName("WU"),
		ConsigneePhone("WV"),
		FreightRecipientPhone("WW"),
		FreightRecipientUserId("WX"),
		ExternalWayBillId("WY"),
		SourceType("WZ"),
		PaperCopyUrls("WxA"),
		HasPaperCopies("WxB"),
		FreightPhotoUrls("WxC"),
		DestinationArrived("WxD"),
		OrigWayBillObjId("WxE"),
		CreatorGuarantyCard("WxF"),
		CreatorInsurances("WxG"),
		/**
		 * The insurance types have their own key beside the insurance URLs, filled by
		 * addCreatorInsuranceType, while addCreatorInsurance fills the URL list.
		 */
		CreatorInsurancesTypes("WxH"),
		RecipientGuarantyCard("WxI"),
		RecipientInsurances("WxJ"),
		RecipientInsurancesTypes("WxK"),
		DriverReviewId("WyA"),
		DriverReviewPoints("WyB"),
		DispatcherReviewId("WyC"),
		DispatcherReviewPoints("WyD"),
		ShipperReviewId("WyE"),
		ShipperReviewPoints("WyF");

		private String col;

		private WayBillProps(String _col) {
			col = _col;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	void addCreatorGuarantyCard(String url);

	void addCreatorInsurance(String url);

	void addCreatorInsuranceType(InsuranceType instype);

	void addRecipientGuarantyCard(String url);

	void addRecipientInsurance(String url);

	void addRecipientInsuranceType(InsuranceType instype);

	void destinationArrived(boolean isReady);

	boolean isDestinationArrived();

	void fetchCarrierDriver(JFGetResultListener listener);

	ConfirmationState getConfirmationState();

	void setConfirmationState(ConfirmationState state);

	String getConsigneeName();

	void setConsigneeName(String str);

	String getConsigneePhone();

	void setConsigneePhone(String str);

	JFAddressBookEntry getCreatorAddressBookEntry();

	JFAddressBookEntry getReceiverAddressBookEntry();

	List getCreatorGuarantyCard();

	List getRecipientGuarantyCard();

	JFUserLightInfo getCreatorInfo();

	JFUserLightInfo getRecipientInfo();

	JFUserLightInfo getShipperInfo();

	void setShipperInfo(JFUserLightInfo si);

	/**
	 * Null, not an empty list, when no type was added.
	 */
	List getCreatorInstancesTypes();

	List getRecipientInstancesTypes();

	List getCreatorInsurances();

	List getRecipientInsurances();

	JFGeoLocation getDeparLoc();

	void setDepartLoc(JFGeoLocation geoLoc);

	String getDepartAddress();

	void setDepartAddress(String addr);

	JFCityLocation getDepartCity();

	void setDepartCity(JFCityLocation ciyLoc);

	String getDescription();

	void setDescription(String str);

	String getDestAddress();

	void setDestAddress(String str);

	JFGeoLocation getDestLoc();

	void setDestLoc(JFGeoLocation geoLoc);

	JFCityLocation getDestinationCity();

	void setDestinationCity(JFCityLocation ciyLoc);

	String getDispatcherReviewId();

	void setDispatcherReviewId(String reviewId);

	/**
	 * Review points are primitive int, so an unset value cannot be null, unlike the Integer
	 * freight fields below, which can return null.
	 */
	int getDispatcherReviewPoints();

	void setDispatcherReviewPoints(int points);

	String getDriverReviewId();

	void setDriverReviewId(String reviewId);

	int getDriverReviewPoints();

	void setDriverReviewPoints(int points);

	String getShipperReviewId();

	void setShipperReviewId(String reviewId);

	int getShipperReviewPoints();

	void setShipperReviewPoints(int points);

	JFDriverLightInfo getDriverInfo();

	/**
	 * Takes the full driver user, while getDriverInfo above returns only the light info.
	 */
	void setDriver(JFUserDriver driver);

	Date getEffectiveDate();

	void setEffetiveDate(Date date);

	String getExternalWayBillId();

	void setExternalWayBillId(String id);

	/**
	 * The photo URLs come back as raw Maps, unlike the guaranty card and insurance URLs, which are
	 * Lists.
	 */
	Map getFreightPhotoUrls();

	Map getPaperCopyPhotoUrls();

	String getFreightRecipientPhone();

	void setFreightRecipientPhone(String phone);

	String getFreightRecipientUserId();

	void setFreightRecipientUserId(String uid);

	Integer getFreightType();

	void setFreightType(Integer freightType);

	Date getIssueDate();

	void setIssueDate(Date date);

	Integer getPrice();

	void setPrice(Integer price);

	Integer getVolume();

	void setVolume(Integer volume);

	Integer getWeight();

	void setWeight(Integer weight);

	SourceType getSourceType();

	void setSourceType(SourceType type);

	String getWayBillId();

	/**
	 * The returned constant's getWayBillTypeClass names the subinterface that matches this
	 * waybill's direction.
	 */
	WayBillType getWayBillType();
}
