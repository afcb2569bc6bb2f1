/*
 * Handles the result of one insurance purchase call issued by PurchaseInsurancesCallback. Server
 * and user errors are logged with the transaction's object id. Whatever the outcome, the callback
 * for the last transaction in the batch removes the way bill from WayBillListActivity's pending
 * ids.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFJSONResultCallback;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;

import org.json.JSONObject;

class PurchaseInsuranceResultCallback implements JFJSONResultCallback {

	final PurchaseInsurancesCallback parent;
	/**
	 * The number of transactions issued after this one; 0 marks the last in the list, so only that
	 * callback clears the pending id, whether the call succeeded or failed.
	 */
	final int remainingCount;
	final JFInsuranceTransaction transaction;
	PurchaseInsuranceResultCallback(PurchaseInsurancesCallback parent, int moreTransactions, JFInsuranceTransaction transaction) {
		this.parent = parent;
		this.remainingCount = moreTransactions;
		this.transaction = transaction;
	}

	@Override
	public void onServerError(JFIOException e) {
		AppLogger.debugWithTag("Failed to purchase insurance with object-id: " + transaction.getObjectId(),
				"BuyInsuranceActivity");
		if (remainingCount <= 0) {
			WayBillListActivity.removePendingObjectId(this.parent.wayBillId);
		}
	}

	@Override
	public void onSuccess(JSONObject result) {
		if (remainingCount <= 0) {
			WayBillListActivity.removePendingObjectId(this.parent.wayBillId);
		}
	}

	@Override
	public void onUserError(JFUserException e) {
		AppLogger.debugWithTag("Failed to purchase insurance with object-id: " + transaction.getObjectId(),
				"BuyInsuranceActivity");
		if (remainingCount <= 0) {
			WayBillListActivity.removePendingObjectId(this.parent.wayBillId);
		}
	}

}
