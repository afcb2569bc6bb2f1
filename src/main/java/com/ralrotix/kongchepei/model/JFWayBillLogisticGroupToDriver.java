package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFGetResultListener;

/**
 * Waybill sent by a logistic group to one of its drivers, who is its recipient.
 */
public interface JFWayBillLogisticGroupToDriver extends JFWayBillByLogisticGroup {

	/**
	 * The driver is the recipient here. fetchRecipientDriver gives its result only through the
	 * listener.
	 */
	void setRecipient(JFUserDriver driver);
	void fetchRecipientDriver(JFGetResultListener fetchResultListener);

}
