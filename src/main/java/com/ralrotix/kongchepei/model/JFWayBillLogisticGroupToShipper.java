package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFGetResultListener;

/**
 * Waybill sent by a logistic group to a shipper, who is its recipient.
 */
public interface JFWayBillLogisticGroupToShipper extends JFWayBillByLogisticGroup {

	/**
	 * The shipper is the recipient here. fetchRecipientShipper gives its result only through the
	 * listener.
	 */
	void setRecipient(JFUserShipper shipper);
	void fetchRecipientShipper(JFGetResultListener fetchResultListener);

}
