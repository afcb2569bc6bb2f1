/*
 * Handles the server's answer to removing a driver from a team on the driver detail screen. Each
 * outcome logs the driver, team and group, shows the removal result, closes the progress dialog
 * and clears requestPending. Only success also marks the driver list as needing a refresh.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamLightInfo;

class TeamRemoveCallback implements JFCallback {

    final DispatcherDriverUserDetailActivity activity;
    final JFLogisticGroupTeamLightInfo teamInfo;

    TeamRemoveCallback(DispatcherDriverUserDetailActivity parent,
                       JFLogisticGroupTeamLightInfo team) {
        activity = parent;
        teamInfo = team;
    }

    @Override
    public void onServerError(JFIOException e) {
        String logStr = "Driver " + activity.driver.getAboutme() +
                " joining " + teamInfo.getTeamName() + " of group " +
                activity.logisticGroup.getGroupName() +
                "  remove failed.";
        AppLogger.error(logStr, e);
        // Failures show false with no error code, unlike the join callback, which passes the
        // exception's code.
        activity.showRemoveResult(false);
        activity.cancelDialog();
        activity.requestPending = false;
    }

    @Override
    public void onSuccess() {
        String logStr = "Driver " + activity.driver.getAboutme() +
                " joining " + teamInfo.getTeamName() + " of group " +
                activity.logisticGroup.getGroupName() +
                " remove successful.";
        AppLogger.debug(logStr);
        activity.showRemoveResult(true);
        activity.cancelDialog();
        // Marked before requestPending is cleared, through a static call that needs no fragment
        // reference.
        DriverListFragment.markNeedsRefresh();
        activity.requestPending = false;
    }

    @Override
    public void onUserError(JFUserException e) {
        String logStr = "Driver " + activity.driver.getAboutme() +
                " joining " + teamInfo.getTeamName() + " of group " +
                activity.logisticGroup.getGroupName() +
                "  remove failded.";
        AppLogger.error(logStr, e);
        // Same handling as a server error, under its own log message.
        activity.showRemoveResult(false);
        activity.cancelDialog();
        activity.requestPending = false;
    }

}
