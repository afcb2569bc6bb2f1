/*
 * Receives the result of the credit score user query. The first returned user is shown through
 * showUserScore. A failure or an empty result posts a runnable to the main handler that refreshes
 * the score display instead.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFUser;

import java.util.List;

class CreditScoreQueryListener implements JFQueryResultListener {

	final CreditScoreActivity activity;
	CreditScoreQueryListener(CreditScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryFailed(JFException e) {
		activity.mMainHandler.post(new QueryFailedRunnable2(this));
	}

	@Override
	public void onQueryResult(List users) {
		if (users != null && users.size() > 0) {
			// Only the first user is used; any further entries are ignored.
			activity.showUserScore((JFUser)users.get(0));
		} else {
			activity.mMainHandler.post(new NoCreditRecordRunnable(this));
		}
	}

}
