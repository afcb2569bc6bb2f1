/*
 * Callback for a class B purchase request that keeps the purchasing activity and the list of
 * transactions sent, so its result methods can reach both.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;

import java.util.Iterator;
import java.util.List;

class PurchaseResultCallback implements JFCallback {
	
	final BuyClassBInsuranceActivity activity;
	/**
	 * The list is stored as given, not copied, so changes the caller makes later are visible here.
	 */
	final List transactions;
	
	PurchaseResultCallback(BuyClassBInsuranceActivity act, List uncommittedTransactions) {
		this.activity = act;
		this.transactions = uncommittedTransactions;
	}
	
	@Override
	public void onServerError(JFIOException exception) {
	}

	@Override
	public void onSuccess() {
    	int i = transactions.size();
    	Iterator iterator = transactions.iterator();
    	while(iterator.hasNext()) {
    		JFInsuranceTransaction tr = (JFInsuranceTransaction)iterator.next();
    		i--;
    	}
	}

	@Override
	public void onUserError(JFUserException exception) {
	}
	
}
