/*
 * Run on the shared work handler, it refreshes the current user in the background, only when one
 * is logged in and authenticated, and hands the outcome to RefreshCreditCallback.
 */
package com.ralrotix.kongchepei.dispatcher.trade;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;

class RefreshCreditTask implements Runnable {
	final TradeManagementFragment fragment;
	
	RefreshCreditTask(TradeManagementFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
		
		if (user != null && user.isAuthenticated()) {
		    user.refreshInBackground(new RefreshCreditCallback(this, user));
		}
 	}
}
