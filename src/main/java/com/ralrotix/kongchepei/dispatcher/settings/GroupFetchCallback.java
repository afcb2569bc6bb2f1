/*
 * Handles the result of a logistic group query for the user detail activity. A failed query, an
 * empty result, or a fetched group that is not empty for the current user each post a message
 * runnable to activity.mMainHandler, and only an empty group leads on to mustRemoveLogisticGroup.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFLogisticGroup;

import java.util.List;

class GroupFetchCallback implements JFQueryResultListener {
	final DispatcherUserDetailActivity activity;
	
	GroupFetchCallback(DispatcherUserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryFailed(JFException error) {
		activity.mMainHandler.post(new FailureToastRunnable(this));
	}

	@Override
	public void onQueryResult(List results) {
		if (results == null || results.size() == 0) {
			activity.mMainHandler.post(new OperationFailedRunnable(this));
		} else {
			JFLogisticGroup group = (JFLogisticGroup) results.get(0);
			if (!group.isEmpty(activity.currentUser.getObjectId())) {
				activity.mMainHandler.post(new DisbandFailedRunnable(this));
			} else {
				// This removes the activity's own logisticGroup, not the fetched one, and
				// ManagerCallback carries on from there.
				activity.currentUser.mustRemoveLogisticGroup(activity.logisticGroup, new ManagerCallback(this));
			}
		}
	}
}
