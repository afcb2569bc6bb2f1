/*
 * Redraws the credit screen for the activity's currentUser after an update. It fills the score
 * details across the whole window, then rebuilds the credit icons inside the credit_score layout.
 */
package com.ralrotix.kongchepei.view;

import android.widget.LinearLayout;

import com.ralrotix.kongchepei.ViewIds;

class RefreshCreditScoreRunnable implements Runnable {

	final CreditUpdateCallback callback;
	RefreshCreditScoreRunnable(CreditUpdateCallback creditUpdateCallback) {
		this.callback = creditUpdateCallback;
	}

	@Override
	public void run() {
		CityQueryText.fillScoreDetail(callback.activity,
				callback.activity.getWindow().getDecorView(),
				callback.activity.currentUser);
		CityQueryText.addCreditIcons((LinearLayout) callback.activity
				.findViewById(ViewIds.credit_score), callback.activity,
				callback.activity.currentUser, false, false);
	}

}
