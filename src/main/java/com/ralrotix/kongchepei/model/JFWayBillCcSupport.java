package com.ralrotix.kongchepei.model;

/**
 * A waybill made as a copy of another one, keeping the object id of the original.
 */
public interface JFWayBillCcSupport {

	/**
	 * Returns only a String id, while the setter takes the whole waybill.
	 */
	String getOrginalWayBillObjectId();
	void setOriginalWayBill(JFWayBill waybill);

}
