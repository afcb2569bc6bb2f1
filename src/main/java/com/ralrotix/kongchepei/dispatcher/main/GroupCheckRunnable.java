/*
 * Runs on the shared work handler for the front page. It loads the logged-in dispatcher and the
 * current group from DispatcherSession and calls isCreatorOfLogisticGroup when a group exists. Any
 * exception, including a failed cast of the login user, is caught and printed so the work thread
 * keeps running.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUserDispatcher;

class GroupCheckRunnable implements Runnable {
	final DispatcherFrontPageActivity activity;

	GroupCheckRunnable(DispatcherFrontPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Without a current group the user is not checked at all.
		try {
			JFUserDispatcher loggedInDispatcher = (JFUserDispatcher) JFUserFactory
					.getInstance().getCurrentLoginUser();
			JFLogisticGroup group = DispatcherSession.getCurrentGroup();
			if (group != null) {
				loggedInDispatcher.isCreatorOfLogisticGroup(group);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
