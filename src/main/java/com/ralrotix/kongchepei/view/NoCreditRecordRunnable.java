/*
 * Posted to the main handler when the credit query returns no user; it refreshes the activity's
 * score display.
 */
package com.ralrotix.kongchepei.view;

class NoCreditRecordRunnable implements Runnable {

	final CreditScoreQueryListener listener;

	NoCreditRecordRunnable(CreditScoreQueryListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity .refreshUserScore();
	}

}
