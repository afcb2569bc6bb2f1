/*
 * Save callback for a class A order. Each of its three outcomes, success, server error or user
 * error, takes the order's object id out of the pending set in WayBillListActivity, so the id does
 * not stay pending whatever the result.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;

class SaveOrderCallback implements JFCallback {
	
	final BuyClassAInsuranceActivity activity;
	final String objectId;
	
	SaveOrderCallback(BuyClassAInsuranceActivity act, String id) {
		this.activity = act;
		this.objectId = id;
	}
	
	@Override
	public void onServerError(JFIOException exception) {
		WayBillListActivity.removePendingObjectId(objectId);
	}

	@Override
	public void onSuccess() {
		WayBillListActivity.removePendingObjectId(objectId);
	}

	@Override
	public void onUserError(JFUserException exception) {
		WayBillListActivity.removePendingObjectId(objectId);
	}
	
}
