/*
 * Defines the driver user: waybills in progress, favourite cities, credit rating, identity and
 * licence photos, truck details, and membership and invitations for logistic groups. Freight and
 * location-track queries deliver results to a JFQueryResultListener, and group and waybill changes
 * report through JFCallback. DriverProps gives each stored attribute a short column code through
 * toString. TruckState converts between truck states and their one-letter codes.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.model.common.JFUserCredit;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.JFLocationFilter;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface JFUserDriver extends JFUser {
	/**
	 * These codes repeat JFUserDriverEntity.DriverProps one for one. Changing one enum without the
	 * other would map the same attribute to different columns.
	 */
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

	void addExecutingWayBill(JFWayBill waybill);
	
	void closeExecutingWayBill(JFWayBill fulfilled, JFCallback callback);

	void setAcceptNotification(Boolean accept);
	
	Boolean getAcceptNotification();
	
	// City
	void addFavoriteCity(JFCityLocation city) ;
	
	JFCityLocation[] getFavoriteCities() ;
	
	void removeFavorityCity(JFCityLocation city);

	// Credit
	void setUserRate(JFUserCredit rate);
	
	JFUserCredit getUserRate();

	// Photos	
	void setDriverLicensePhotoUrl(String url);
	
	String getDriverLicensePhotoUrl();
	
	void setDriverPermitPhotoUrl(String url);
	
	String getDriverPermitPhotoUrl();
	
	void setDriverIdCardPhotoUrl(String url);
	
	String getDriverIdCardPhotoUrl();
	
	// ID
	void setIdCardId(String value);
	
	String getIdCardId();
	
	void setBirthday(Date date);
	
	Date getBirthday();
	
	void setIdCardVerified(Boolean bool);
	
	Boolean getIsIdTagVerified();
	
	// Truck
	public static enum TruckState{
		/**
		 * The codes here match JFUserDriverEntity.TruckState. That variant also carries display
		 * labels, which this one lacks.
		 */
		UNKNOWN("U"), Loaded("L"), Emtpy("E");

		private String col;

		private TruckState(String c) {
			this.col = c;
		}

		/**
		 * Looks a state up by its code, ignoring case. For example, getEnum("l") compares against
		 * U, then L, and returns Loaded. Null, or any code other than U, L or E, throws
		 * IllegalArgumentException rather than returning UNKNOWN.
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
		
		@Override
		public String toString() {
			return col;
		}
	}
	
	void setTruckState(TruckState state);
	
	TruckState getTruckState(); 
	
	/**
	 * The plate is a JFPlate here, while JFUserDriverEntity stores it as a String.
	 */
	void setTruckPlate(JFPlate plate);
	
	JFPlate getTruckPlate();

	public void setTruckType(Integer type);
	
	public Integer getTruckType();
	
	void setTruckLength(Integer len);
	
	public Integer getTruckLength();
		
	void setTruckCapacity(Integer cap);
	
	public Integer getTruckCapacity();
	
	void setTruckPhotoUrl(String url);
	
	public String getTruckPhotoUrl();
	
	// Query and Subscribe
	void queryNearbyFreights(JFFreightFilter freightFilter,
			JFQueryResultListener queryListener, boolean subscription);

	void queryNearbyFreightsWithinDisatnce(JFFreightFilter freightFilter,
			JFQueryResultListener queryListener, double distanceInMeter,
			boolean subscription);

	/**
	 * Each query variant takes a subscription flag along with the filter and listener. This ByLoc
	 * form also passes refLoc as the explicit reference point for the distance.
	 */
	void queryNearbyFreightsWithinDisatnceByLoc(JFFreightFilter freightFilter,
			JFQueryResultListener queryListener, double distanceInMeter,
			JFGeoLocation refLoc, boolean subscription);

	void queryNearbyFreightsByText(JFFreightFilter freightFilter,
			JFQueryResultListener queryListener, boolean subscription);

	void queryLocationTrack(JFLocationFilter locationFilter,
			JFQueryResultListener queryListener) ;
	
	int getNumberOfFulfilledWayBills();

	void getExecutingWayBills(JFQueryResultListener queryListener);

	void addLogisticGroupObjId(String groupObjectId);

	void replyGroupMemberDriverInvitation(String notificationId,
			boolean accept, JFCallback callback);

	void removeLogisticGroupObjId(String objId);

	/**
	 * Two overloads remove the driver from a group, one by group object id string and one by
	 * JFLogisticGroup. The result reaches the caller through the callback.
	 */
	void removeFromGroupMemberDriver(String groupObjectId,
			JFCallback callback);

	void removeFromGroupMemberDriver(JFLogisticGroup group,
			JFCallback callback);

	void setCurrentTeam(String name);

	String getCurrentTeam();

	/**
	 * The Map and List results are raw types, so their element types are fixed only by the
	 * implementation.
	 */
	Map getMyLogisticGroupAndTeamInfos();

	List getLogisticGroupInvitationNotifications(JFPushMessageFilter filter);

	List getMyLogisticGroupObjIds();

	List getMyLogisticGroupNames();

	void fetchMyLogisticGroups(JFQueryResultListener queryListener);

}
