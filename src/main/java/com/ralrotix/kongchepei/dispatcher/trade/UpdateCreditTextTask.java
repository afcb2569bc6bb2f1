/*
 * Posted by updateCredit, it shows the fragment's remainingCredit as a float plus 元 in the balance
 * view when that view exists.
 */
package com.ralrotix.kongchepei.dispatcher.trade;

class UpdateCreditTextTask implements Runnable {
	final TradeManagementFragment fragment;
	
	UpdateCreditTextTask(TradeManagementFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if (fragment.balanceText != null)
		    fragment.balanceText.setText((float)fragment.remainingCredit + "元");
	}
}
