/*
 * Entity-side shipper-to-logistic-group waybill, whose recipient is a group entity.
 */
package com.ralrotix.kongchepei.model;

public interface JFWayBillShipperToLogisticGroupEntity extends JFWayBillByLogisticGroupEntity {

	void setRecipient(JFLogisticGroupEntity logisticGroup);
	
}
