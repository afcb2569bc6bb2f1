/*
 * Posted to the main handler when the credit score query fails; it refreshes the activity's score
 * display.
 */
package com.ralrotix.kongchepei.view;

class QueryFailedRunnable2 implements Runnable {

	final CreditScoreQueryListener listener;

	QueryFailedRunnable2(CreditScoreQueryListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.refreshUserScore();
	}

}
