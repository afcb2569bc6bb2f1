/*
 * Receives the outcome of a direct invite started by DispatcherInviteDriverActivity.inviteDriver.
 * Each of the three outcomes logs the driver, team and group, shows the result dialog and
 * dismisses the progress dialog. It then clears inviting so that another invite may start.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamLightInfo;

/**
 * Driver invite callback.
 */
class InviteDriverCallback implements JFCallback {

	final DispatcherInviteDriverActivity activity;
	/**
	 * The team chosen when the invite was sent; it is used only in log messages.
	 */
	final JFLogisticGroupTeamLightInfo teamInfo;
	/**
	 * Create new callback.
	 * 
	 * @param activity DispatcherInviteDriverActivity.
	 * @param teamInfo JFLogisticGroupTeamLightInfo.
	 */
	InviteDriverCallback(
			DispatcherInviteDriverActivity activity, JFLogisticGroupTeamLightInfo teamInfo) {
		this.activity = activity;
		this.teamInfo = teamInfo;
	}

	@Override
	public void onServerError(JFIOException e) {
		// The log messages read activity.driver and activity.logisticGroup, which inviteDriver set
		// before it made the call.
		AppLogger.error("Driver " + activity.driver.getAboutme() + " joining "
				+ teamInfo.getTeamName() + " of group "
				+ activity.logisticGroup.getGroupName() + " add failed.", e);
		// Passing the error code lets the activity show the already-member message when that code
		// comes back.
		activity.showInviteResult(false, e.getCode());
		activity.cancelDialog();
		activity.inviting = false;
	}

	@Override
	public void onSuccess() {
		AppLogger.debug("Driver " + activity.driver.getAboutme() + " joining "
				+ teamInfo.getTeamName() + " of group "
				+ activity.logisticGroup.getGroupName() + " add successful.");
		activity.showInviteResult(true);
		activity.cancelDialog();
		activity.inviting = false;
	}

	@Override
	public void onUserError(JFUserException e) {
		AppLogger.error("Driver " + activity.driver.getAboutme() + " joining "
				+ teamInfo.getTeamName() + " of group "
				+ activity.logisticGroup.getGroupName() + " add failded.", e);
		activity.showInviteResult(false, e.getCode());
		activity.cancelDialog();
		activity.inviting = false;
	}
}
