/*
 * Shows the credit score for the user passed in, not the activity's currentUser. It fills the
 * score details across the whole window and rebuilds the credit icons in the credit_score layout.
 */
package com.ralrotix.kongchepei.view;

import android.widget.LinearLayout;

import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.model.JFUser;

class ShowCreditScoreRunnable implements Runnable {

	final CreditScoreActivity activity;

	final JFUser user;
	ShowCreditScoreRunnable(CreditScoreActivity creditScoreActivity, JFUser user) {
		this.activity = creditScoreActivity;
		this.user = user;
	}

	@Override
	public void run() {
		CityQueryText.fillScoreDetail(activity, activity.getWindow().getDecorView(),
				user);
		CityQueryText.addCreditIcons((LinearLayout) activity
				.findViewById(ViewIds.credit_score), activity,
				user, false, false);
	}

}
