/*
 * Entity-side shipper-to-driver waybill, whose recipient is a driver entity.
 */
package com.ralrotix.kongchepei.model;

public interface JFWayBillShipperToDriverEntity extends JFWayBillEntity {

	void setRecipient(JFUserDriverEntity dispatcher);
	
}
