/*
 * Links the first balance sheet returned by a query to the owner's waybill. It stores the
 * waybill's object id on the sheet and saves the sheet in the background with no callback.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFBalanceSheet;

import java.util.List;

class BalanceSheetLinkCallback implements JFQueryResultListener {

	final IssueWaybillToShipper owner;
	
	BalanceSheetLinkCallback(IssueWaybillToShipper owner) {
		this.owner = owner;
	}
	@Override
	public void onQueryFailed(JFException arg0) {
						
	}

	@Override
	public void onQueryResult(List result) {
		// A null or empty result leaves everything unchanged, and only element 0 is linked; any
		// later elements are ignored.
		if (result == null || result.size() <= 0) return;
		// link it
		JFBalanceSheet sheet = (JFBalanceSheet)result.get(0);
		sheet.setWayBillId(owner.wayBill.getObjectId());
		sheet.saveInBackground(null);
	}

}
