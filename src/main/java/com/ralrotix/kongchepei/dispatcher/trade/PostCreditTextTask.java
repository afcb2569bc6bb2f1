/*
 * Posted after a credit refresh, it writes the fragment's remainingCredit as a float plus 元 into
 * the balance view, if that view exists.
 */
package com.ralrotix.kongchepei.dispatcher.trade;

class PostCreditTextTask implements Runnable {
	final RefreshCreditCallback callback;
	
	PostCreditTextTask(RefreshCreditCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		if (callback.refresher.fragment.balanceText != null)
		    callback.refresher.fragment.balanceText.setText((float)callback.refresher.fragment.remainingCredit + "元");
	}
}
