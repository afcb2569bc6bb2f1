/*
 * Adapts a driver query's results into team-member driver objects for one logistic group before
 * passing them on. Failures pass straight through. For each driver, a scratch JFTeamMemberDriver
 * is mapped from that driver's team info for the stored group id. Drivers with no entry for that
 * group are logged with code 20112 and dropped, so the forwarded list can be shorter than the
 * input.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamMiniInfo;

import java.util.ArrayList;
import java.util.List;

class JFQueryDriverToTeamMemberDriverListener implements JFQueryResultListener
{

    private JFQueryResultListener resultListener;
    private String logisticGroupObjectId;

    public JFQueryDriverToTeamMemberDriverListener(JFQueryResultListener listener, String logisticGroupObjectId)
    {
        this.resultListener = listener;
        this.logisticGroupObjectId = logisticGroupObjectId;
    }

    @Override
    public void onQueryFailed(JFException exception)
    {
        resultListener.onQueryFailed(exception);
    }

    @Override
    public void onQueryResult(List resultList)
    {
        List<JFTeamMemberDriver> tdList = new ArrayList<JFTeamMemberDriver>(resultList.size());
        // Unchecked cast: each element must be a JFUserDriver.
        for (JFUserDriver driver : (List<JFUserDriver>)resultList)
        {
            // Created before the lookup, so a driver without team info still costs one scratch
            // object that is then dropped.
            JFTeamMemberDriver td = (JFTeamMemberDriver) JFObjectFactory.getInstance().createScratchObject(JFTeamMemberDriver.class);

            JFLogisticGroupTeamMiniInfo teamInfo = (JFLogisticGroupTeamMiniInfo) driver.getMyLogisticGroupAndTeamInfos().get(logisticGroupObjectId);
            if(teamInfo != null)
            {
                td.setDriverTeamMapping(driver, teamInfo);
                tdList.add(td);
            }
            else
            {
                JFException jfe = new JFException(20112, "Failed to get teamInfo of group "+logisticGroupObjectId+" from driver object "+driver.getObjectId()+", it indicates the user logisticgroup mapping is out of sync.");
                AppLogger.error(jfe.getMessage(),jfe);
            }
        }

        // Called even when every driver was dropped, with an empty list.
        resultListener.onQueryResult(tdList);
    }
}
