/*
 * Group action that invites a dispatcher, by mobile number, to manage a logistic group, and passes
 * the extra params map to the server call. Its alerts have no title, and the success text names
 * the invited number.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.model.JFLogisticGroup;

import java.util.Map;

public class ManagerInviteTask extends GroupActionTask {
	
	JFLogisticGroup group;
	private String mobileNo;
	Map params;
	
	public ManagerInviteTask(JFLogisticGroup group, String mobileNo, Map params) {		
		this.group = group;
		this.mobileNo = mobileNo;
		this.params = params;
	}
	
	@Override
	public void execute() {
		group.inviteDispatcherToBeManager(mobileNo, params, this);
	}

	public String getMobileNo() {
		return mobileNo;
	}

	
	
	public Map getParams() {
		return params;
	}

	
	@Override
	public String getTitle() {
		return null;
	}
	
	@Override
	public String getSuccessMessage() {
		return ActivityRegistry.getAppContext().getString(R.string.label_invite_manager_finish, mobileNo);
	}
	
	@Override
	public String getFailureMessage() {
		// GroupActionTask holds the error while the failure alert is built. A JFUserException with
		// code 20109 gives the forbidden message naming the number; every other case gives the
		// generic failure text.
		if (this.error != null && this.error instanceof JFUserException) {
			if (((JFUserException)this.error).getCode() == 20109) {
				return ActivityRegistry.getAppContext().getString(R.string.msg_manager_invitation_forbidden, mobileNo);
			}
		}
		return ActivityRegistry.getAppContext().getString(R.string.label_invite_manager_fail);
	}

}
