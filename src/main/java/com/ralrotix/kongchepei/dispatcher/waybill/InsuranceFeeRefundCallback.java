/*
 * Handles the reply to an insurance fee request for a waybill. On success, the user's credit is
 * lowered by PayItem.freightDamageRate and the user is saved in the background. Every outcome,
 * success or error, then has the owner send the waybill message.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFUser;

class InsuranceFeeRefundCallback implements JFCallback {
	
	
	final IssueWaybillToShipper owner;
	final JFUser user;
	
	InsuranceFeeRefundCallback(IssueWaybillToShipper owner, JFUser user) {
		this.owner = owner;
		this.user = user;
	}

	@Override
	public void onServerError(JFIOException arg0) {
			
		owner.sendWayBillMessage();
	}

	@Override
	public void onSuccess() {
		
		FreightHolder.increaseCredit(user, Double.valueOf(-(double) PayItem.freightDamageRate));
		user.saveInBackground(null);
		owner.sendWayBillMessage();
	}

	@Override
	public void onUserError(JFUserException arg0) {
		
		owner.sendWayBillMessage();
	}
	
}
