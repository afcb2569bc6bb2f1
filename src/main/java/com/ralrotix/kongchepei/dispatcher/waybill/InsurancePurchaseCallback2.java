/*
 * Handles the reply to an insurance purchase. On success, each transaction is recorded on the
 * owner's waybill and its amount is added to the owner's insuranceFee. The waybill is then saved
 * with a WaybillSaveCallback, which sends the message and charges the fee. On either error, the
 * waybill message is sent at once and nothing is recorded.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFUser;

import java.util.Iterator;
import java.util.List;

class InsurancePurchaseCallback2 implements JFCallback {

	final List transactions;
	final JFUser user;
	final IssueWaybillToShipper owner;
	
	InsurancePurchaseCallback2(IssueWaybillToShipper owner, List transactions, JFUser user) {
		this.owner = owner;
		this.transactions = transactions;
		this.user = user;
	}
	
	@Override
	public void onServerError(JFIOException arg0) {
		
		owner.sendWayBillMessage();
	}

	@Override
	public void onSuccess() {
		for (Iterator it = transactions.iterator(); it.hasNext(); ) {
			JFInsuranceTransaction trans = (JFInsuranceTransaction)it.next();
			AppLogger.debugWithTag("Buy insurance {" + trans + "} {" + owner.wayBill + "}" , owner.logTag);
			owner.wayBill.addCreatorInsurance(trans.getObjectId());
			owner.wayBill.addCreatorInsuranceType(trans.getInsureType());
			// Example: transactions of 10 and 5 raise insuranceFee by 15. With guarantyCardAdded,
			// the loop's total is raised by a further PayItem.freightDamageRate.
			owner.insuranceFee += trans.getAmount();
		}
		
		if (owner.guarantyCardAdded) {
			owner.insuranceFee += (double) PayItem.freightDamageRate;
		}
		
		owner.wayBill.saveInBackground(new WaybillSaveCallback(this));		
	}

	@Override
	public void onUserError(JFUserException arg0) {
		
		owner.sendWayBillMessage();
	}

}
