/*
 * Handles the server's answer to adding a driver to a team from the driver detail screen. Every
 * outcome logs a line naming the driver, team and group, shows the invite result, closes the
 * progress dialog and clears requestPending. Failures pass the exception's code to
 * showInviteResult, while success passes only true.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamLightInfo;

class TeamJoinCallback implements JFCallback {

    final DispatcherDriverUserDetailActivity activity;
    /**
     * Team the driver is joining, used only in log text.
     */
    final JFLogisticGroupTeamLightInfo teamInfo;

    TeamJoinCallback(DispatcherDriverUserDetailActivity parent, JFLogisticGroupTeamLightInfo team) {
        activity = parent;
        teamInfo = team;
    }

    @Override
    public void onServerError(JFIOException e) {
        String logStr = "Driver " + activity.driver.getAboutme() +
                " joining " + teamInfo.getTeamName() + " of group "
                + activity.logisticGroup.getGroupName() + " add failed.";
        AppLogger.error(logStr, e);
        activity.showInviteResult(false, e.getCode());
        activity.cancelDialog();
        // Cleared last, after the dialog is closed, so the screen's pending flag stays set until
        // this answer is fully handled.
        activity.requestPending = false;
    }

    @Override
    public void onSuccess() {
        String logStr = "Driver " + activity.driver.getAboutme() +
                " joining " + teamInfo.getTeamName() + " of group "
                + activity.logisticGroup.getGroupName() + " add successful.";
        AppLogger.debug(logStr);
        // Success uses the one-argument showInviteResult, with no error code.
        activity.showInviteResult(true);
        activity.cancelDialog();
        activity.requestPending = false;
    }

    @Override
    public void onUserError(JFUserException e) {
        String logStr = "Driver " + activity.driver.getAboutme() +
                " joining " + teamInfo.getTeamName() + " of group "
                + activity.logisticGroup.getGroupName() + " add failded.";
        AppLogger.error(logStr, e);
        // User errors get the same handling as server errors, under their own log message.
        activity.showInviteResult(false, e.getCode());
        activity.cancelDialog();
        activity.requestPending = false;
    }

}
