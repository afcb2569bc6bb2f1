/*
 * Completes RefreshCreditTask's background user refresh. On success it copies the user's remaining
 * credit into the fragment, then posts PostCreditTextTask to the fragment's handler to update the
 * view. Both error callbacks leave the shown balance unchanged.
 */
package com.ralrotix.kongchepei.dispatcher.trade;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFUser;

class RefreshCreditCallback implements JFCallback {
	final RefreshCreditTask refresher;
	final JFUser user;
	
	RefreshCreditCallback(RefreshCreditTask refresher, JFUser user) {
		this.refresher = refresher;
		this.user = user;
	}
	
    @Override
    public void onUserError(JFUserException error)
    {
    }

    @Override
    public void onServerError(JFIOException error)
    {
    }

    @Override
    public void onSuccess()
    {
    	refresher.fragment.remainingCredit = user.getRemainingCredit();
    	refresher.fragment.handler.post(new PostCreditTextTask(this));
    }
}
