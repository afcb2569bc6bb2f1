/*
 * Declares the logistic-group model, which the app reads and changes through this interface.
 * GroupProps gives each stored property a short column code. The getters and setters work on those
 * properties, and the other methods handle the creator, managers, teams, member drivers, service
 * phones and waybills. Every void method that takes a JFCallback or a listener returns nothing, so
 * its outcome is available only inside that callback.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamLightInfo;
import com.ralrotix.kongchepei.model.filter.JFTeamMemberDriverFilter;
import com.ralrotix.kongchepei.model.filter.JFWayBillFilter;

import java.util.List;
import java.util.Map;

/**
 * Model of a logistic group; its getters and setters read and write the columns listed in
 * JFLogisticGroup.GroupProps.
 */
public interface JFLogisticGroup extends JFObject {

	/**
	 * toString returns the column code, not the constant name: Name.toString() gives "GA" and
	 * StorePhotos.toString() gives "GD1". JFLogisticGroupEntity.GroupProps repeats these codes, so
	 * any code changed here must also change there.
	 */
	public enum GroupProps {
		Name("GA")
		, Addr("GB")
		, StoreFrontPhoto("GC")
		, StorePhotos("GD1")
		, BizPermit("GE")
		, ShippingPermit("GF")
		, Description("GG")
		, Creator("GH")
		, ServicePhones("GI1")
		, ChiefManager("GJ")
        , MgrTeamMapping("GK1")
		, ServiceAgreement("GL")
		, NumberOfDrivers("GM")
		, MemberDrivers("GN")
        , Teams("GO")
        , LightTeams("GP")
        , OwnerPhoto("GQ")
        , CreditLevel("GR");

		/**
		 * Final and set once by the constructor, so a constant's code cannot change at run time.
		 */
		private final String col;
		GroupProps(final String col) {
			this.col = col;
		}
		
		@Override
		public String toString() {
			return this.col;
		};
		
	}

	public String getCreatorObjectId();

	/**
	 * getCreatorObjectId returns only the id. fetchCreator delivers the creator object itself, but
	 * only through responseHandler.
	 */
	public void fetchCreator(final JFGetResultListener responseHandler);

	public String getChiefManagerObjectId();

	public void fetchChiefManager(final JFGetResultListener responseHandler);

	public List getGroupManagerObjectIds();

	public List getTeams();

    /**
     * Takes team object ids in a raw List; completion is reported only through callback.
     */
    public void addTeams(List teamObjectIds, JFCallback callback);

	public List getTeamLightInfos();

	public Integer getNumberOfMemberDrivers();

	/**
	 * Tests the string passed in, not the group itself.
	 */
	public boolean isEmpty(String checkStr);

	public void setShippingPermitUrl(String url);

    public String getServiceAgreement();

    public void setServiceAgreement(String url);

	public String getShippingPermitUrl();

	public void setBizPermitUrl(String url);
	
	public String getBizPermitUrl();

	public void setStoreFrontPhotoUrl(String url);
	
	public String geStoreFrontPhotoUrl();

    public String geOwnerPhotoUrl();

    public void setOwnerPhotoUrl(String url);

	public Map getStorePhotoUrls();

	public void setAddress(String address);

	public String getAddress();

	public void setDescription(String desc);

	public String getDescription();

	public void setGroupName(String name);

	public String getGroupName();

	public List getServicePhoneNumbers();

	/**
	 * A service-call entry is a userId together with a phoneNumber, and removal takes the same
	 * pair.
	 */
	public void addToServiceCallList(String userId, String phoneNumber);

	public void removeFromServiceCallList(String userId, String phoneNumber);

    public int getCreditLevel();

    public void setCreditLevel(int creditScore);

	public void inviteDispatcherToBeManager(String phoneNum, Map dispatcherInfo, JFCallback callback);

	/**
	 * Holds every manager-to-team mapping; getManagerTeamMap below returns the single map for one
	 * manager id.
	 */
	public List getAllManagerTeamMap();

    public Map getManagerTeamMap(String managerObjectId);

	public void removeManager(String managerObjectId, JFCallback callback);

    /**
     * Overload of the no-argument getChiefManagerObjectId that selects by idx.
     */
    public String getChiefManagerObjectId(Integer idx);

    public void dismissAllDriver(JFCallback callback);

	public void inviteDriverToBeMemberDriver(String phoneNum, JFLogisticGroupTeamLightInfo teamInfo, JFCallback callback);

	public void queryTeamMemberDrivers(JFTeamMemberDriverFilter filter, JFQueryResultListener responseHandler);

	public void removeDriver(final  JFUserDriver driver, final JFCallback callback);

	public void queryGroupWayBills(JFWayBillFilter filter, JFQueryResultListener responseHandler);

	/**
	 * Same filter type as queryGroupWayBills, and results arrive through the same kind of
	 * listener.
	 */
	public void queryGroupIssuedExpiredWayBills(JFWayBillFilter filter, JFQueryResultListener responseHandler);

	/**
	 * The parameter type chooses the waybill kind: driver waybills come here, shipper waybills go
	 * to issueWayBillToShipper.
	 */
	public void issueWayBillToDriver(JFWayBillLogisticGroupToDriver wayBill, JFCallback callback);
	
	public void issueWayBillToShipper(JFWayBillLogisticGroupToShipper wayBill, JFCallback callback);
	
}
