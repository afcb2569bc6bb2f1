/*
 * Handles the save of a waybill that now lists its purchased insurance. Every outcome sends the
 * owner's waybill message, and only a successful save also charges the user.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;

class WaybillSaveCallback implements JFCallback {

	final InsurancePurchaseCallback2 parent;
	
	WaybillSaveCallback(InsurancePurchaseCallback2 parent) {
		this.parent = parent;
	}
	@Override
	public void onServerError(JFIOException arg0) {
		
		parent.owner.sendWayBillMessage();
	}

	@Override
	public void onSuccess() {
		AppLogger.debugWithTag("Save waybill succ with insurance {" + parent.owner.wayBill + "}", parent.owner.logTag);
		parent.owner.sendWayBillMessage();
		
		AppLogger.debugWithTag("Decrease the insurance fee " + parent.owner.insuranceFee + " {" + parent.owner.wayBill.toString()  + "}", parent.owner.logTag);
		// The fee is charged by passing its negative to increaseCredit, so an insuranceFee of 15
		// lowers the user's credit by 15. The user is then saved in the background.
		FreightHolder.increaseCredit(parent.user, Double.valueOf(-parent.owner.insuranceFee));
		parent.user.saveInBackground(null);
	}

	@Override
	public void onUserError(JFUserException arg0) {
		
		parent.owner.sendWayBillMessage();
	}

}
