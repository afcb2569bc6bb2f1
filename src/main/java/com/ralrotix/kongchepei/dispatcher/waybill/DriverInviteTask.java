/*
 * Invites a driver, by mobile number, to join a logistic group under the given team info, and
 * reports the outcome in an alert. execute2 records the context and handler and sends the request
 * with itself as the callback. The server then calls onSuccess, onServerError or onUserError, and
 * each shows one alert built on the application context.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import android.content.Context;
import android.os.Handler;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.common.Task;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamLightInfo;
import com.ralrotix.kongchepei.view.CityQueryText;

public class DriverInviteTask implements Task, JFCallback {
	
	private Context context;
	private Handler handler;
	
	private JFUserDriver driver;
	private JFLogisticGroup group;
	private JFLogisticGroupTeamLightInfo teamInfo;
	
	public DriverInviteTask(
			JFLogisticGroup group, 
			JFLogisticGroupTeamLightInfo teamInfo, 
			JFUserDriver driver) {
		
		this.group = group;
		this.driver = driver;
		this.teamInfo = teamInfo;
	}
	
	private void showInviteDialog(int msgId) {
		CityQueryText.showAlertById(
				ActivityRegistry.getAppContext(), 
				0, 
				msgId, 
				R.string.confirm, 
				0, 0, false, 
				true);
	}
	
	private void showInviteSucceeded() {
		Context context = ActivityRegistry.getAppContext();
		// The driver's mobile number fills the placeholder in the invite-finished message.
		String message = context.getString(R.string.label_invite_truck_finish, driver.getMobileNo());
		CityQueryText.showAlert(context, null, message, R.string.confirm, 0, 0 , false, true);

	}
	
	private void showInviteFailed() {
		CityQueryText.showAlertById(
				ActivityRegistry.getAppContext(), 
				0, 
				R.string.label_invite_truck_fail, 
				R.string.confirm, 
				0, 0, false, 
				true);
	}
	
	void sendInvite() {
		// Passing this as the callback routes the server reply back into the three JFCallback
		// methods below.
		group.inviteDriverToBeMemberDriver(driver.getMobileNo(), teamInfo, this);
	}
	
	@Override
	public void execute2(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		
		sendInvite();
	}

	@Override
	public void onServerError(JFIOException arg0) {
		showInviteFailed();
	}

	@Override
	public void onSuccess() {
		showInviteSucceeded();
	}

	@Override
	public void onUserError(JFUserException arg0) {
		// A user error whose code matches ERR_USER_ALREADY_GROUP_MEMBER gets its own
		// already-a-member message. Every other user error shows the generic failure alert, the
		// same one a server error shows.
		if (arg0.getCode() == JFUserException.ERR_USER_ALREADY_GROUP_MEMBER.intValue()) {
			showInviteDialog(R.string.label_invite_truck_fail_already_in);
		} else {
			showInviteFailed();
		}
	}

}
