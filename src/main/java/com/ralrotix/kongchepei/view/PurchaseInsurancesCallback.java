/*
 * After the first request succeeds, sends one purchase call for each transaction, each with its
 * own result callback. On a server or user error, no purchase is sent and the way bill leaves the
 * pending ids at once.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.rpc.RPCHelper;

import java.util.List;

class PurchaseInsurancesCallback implements JFCallback {

	final BuyInsuranceActivity activity;
	final List transactions;
	final String wayBillId;
	PurchaseInsurancesCallback(BuyInsuranceActivity activity, List transactions, String wayBillId) {
		this.activity = activity;
		this.transactions = transactions;
		this.wayBillId = wayBillId;
	}

	@Override
	public void onServerError(JFIOException e) {
		WayBillListActivity.removePendingObjectId(this.wayBillId);
	}

	@Override
	public void onSuccess() {
		// Counts down as the calls are sent: with 3 transactions the callbacks receive 2, 1 and 0,
		// so only the last one clears the pending id.
		int moreTransactions = transactions.size();
		for (Object item : transactions) {
			moreTransactions --;
			RPCHelper.processPurcahseInsure(((JFInsuranceTransaction)item).getObjectId(), new PurchaseInsuranceResultCallback(this, moreTransactions, ((JFInsuranceTransaction)item)));
		}
	}

	@Override
	public void onUserError(JFUserException e) {
		WayBillListActivity.removePendingObjectId(this.wayBillId);
	}

}
