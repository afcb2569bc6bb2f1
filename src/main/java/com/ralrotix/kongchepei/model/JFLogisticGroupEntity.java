/*
 * Declares the entity view of a logistic group. It holds getters and setters for the same columns
 * as JFLogisticGroup, but has none of its fetch, invite, query or waybill operations, so it only
 * carries field values.
 */
package com.ralrotix.kongchepei.model;

import java.util.List;
import java.util.Map;

/**
 * Entity view of a logistic group; its columns are the same as those in
 * JFLogisticGroup.GroupProps.
 */
public interface JFLogisticGroupEntity extends JFEntity {

	/**
	 * Copy of JFLogisticGroup.GroupProps; keep both column lists identical so both views read the
	 * same fields.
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
		 * Not final here, unlike the JFLogisticGroup copy, but only the constructor assigns it.
		 */
		private String col;
		GroupProps(String column) {
			col = column;
		}
		
		@Override
		public String toString() {
			return col;
		};
		
	}

	public String getCreatorObjectId();

	public void setCreatorObjectId();
	
	public List getTeams();

	public List getTeamLightInfos();

	/**
	 * Returns a primitive int, so unlike JFLogisticGroup's Integer version it can never give null.
	 */
	public int getNumberOfMemberDrivers();

	public void setShippingPermitUrl(String url);

    public String getServiceAgreement();

    public void setServiceAgreement(String url);

	public String getShippingPermitUrl();

	public void setBizPermitUrl(String url);
	
	public String getBizPermitUrl();

	public void setStoreFrontPhotoUrl(String url);
	
	public String getStoreFrontPhotoUrl();

    public String geOwnerPhotoUrl();

    public void setOwnerPhotoUrl(String url);

	public Map getStorePhotoUrls();

	/**
	 * This view has a setter for store photo URLs; JFLogisticGroup only offers getStorePhotoUrls.
	 */
	public void setStorePhotoUrls(Map urls);

	public void setAddress(String address);

	public String getAddress();

	public void setDescription(String desc);

	public String getDescription();

	public void setGroupName(String name);

	public String getGroupName();

    public int getCreditLevel();

    public void setCreditLevel(int creditScore);
	
}
