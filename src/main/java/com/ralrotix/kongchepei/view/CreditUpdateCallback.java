/*
 * After a successful credit update, posts a refresh of the score views to the activity's main
 * handler. Server and user errors are ignored, so the views keep their current content.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;

class CreditUpdateCallback implements JFCallback {

	final CreditScoreActivity activity;

	CreditUpdateCallback(CreditScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServerError(JFIOException e) {
	}

	@Override
	public void onSuccess() {
		activity.mMainHandler.post(new RefreshCreditScoreRunnable(this));
	}

	@Override
	public void onUserError(JFUserException e) {
	}

}
