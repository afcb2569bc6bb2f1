/*
 * Declares a shipper-to-logistic-group waybill. It sets a group as recipient and offers two
 * asynchronous fetches through result listeners, one for the recipient group and one for the
 * recipient dispatcher.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFGetResultListener;

public interface JFWayBillShipperToLogisticGroup extends JFWayBillByLogisticGroup {
	
	void setRecipient(JFLogisticGroup logisticGroup);
	void fetchRecipientLogisticGroup(JFGetResultListener fetchResultListener);
	
	void fetchRecipientDispatcher(JFGetResultListener fetchResultListener);
	
}
