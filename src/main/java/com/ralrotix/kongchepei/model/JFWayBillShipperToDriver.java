/*
 * Declares a shipper-to-driver waybill that can set its driver recipient and fetch that driver
 * asynchronously through a result listener.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFGetResultListener;

public interface JFWayBillShipperToDriver extends JFWayBill {
	
	void setRecipient(JFUserDriver dispatcher);
	void fetchRecipientDriver(JFGetResultListener fetchResultListener);
	
}
