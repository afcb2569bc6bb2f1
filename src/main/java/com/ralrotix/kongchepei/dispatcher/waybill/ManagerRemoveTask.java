/*
 * Group action that removes a manager from a logistic group by the user's object id, then shows an
 * untitled alert. On success the alert names the removed user's phone number; on failure it shows
 * a fixed message.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.common.JFUserMiniInfo;

public class ManagerRemoveTask extends GroupActionTask {
	
	private JFLogisticGroup group;
	private JFUserMiniInfo user;
	
	public ManagerRemoveTask(JFLogisticGroup group, JFUserMiniInfo user) {
		this.group = group;
		this.user = user;
	}

	@Override
	public void execute() {
		// The server reports back through GroupActionTask's callbacks, which show the alert and
		// then tell the listener.
		group.removeManager(user.getUserObjectId(), this);
	}

	public JFUserMiniInfo getUser() {
		return user;
	}
	
	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getSuccessMessage() {
		return ActivityRegistry.getAppContext().getString(R.string.label_remove_manager_finish, user.getUserPhoneNumber());
	}

	@Override
	public String getFailureMessage() {
		return ActivityRegistry.getAppContext().getString(R.string.label_remove_manager_fail);
	}

}
