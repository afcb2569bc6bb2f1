/*
 * Declares the team model inside a logistic group. TeamProps maps each property to a column code,
 * and the methods read the team's fields or fetch its drivers, managers and parent group, with
 * results delivered asynchronously to the listener.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.filter.JFDriverFilter;

import java.util.List;

public interface JFLogisticGroupTeam extends JFObject {

	/**
	 * toString yields the code, so TeamName.toString() is "TA";
	 * JFLogisticGroupTeamEntity.TeamProps must keep identical codes.
	 */
	public enum TeamProps {
        TeamName("TA")
		, TeamIdx("TB")
		, LogisticGroup("TC")
		, LogisticGroupName("TD")
		, MemberDrivers("TE")
		, Managers("TF")
        , ChiefManager("TG");

		private String col;
		TeamProps(String col) {
			this.col = col;
		}

		@Override
		public String toString() {
			return col;
		}

	}

    public String getTeamName();

    /**
     * Returns Integer, not int, so it may be null.
     */
    public Integer getTeamIndex();

	public String getChiefManagerObjectId();

    public List getManagerObjectIds();

	public void queryMemberDrivers(JFDriverFilter filter, JFQueryResultListener handler);

	/**
	 * Managers arrive through a query listener, as a result set, while fetchChiefManager returns
	 * one object through a get listener.
	 */
	public void fetchManagers(final JFQueryResultListener responseHandler);

	public void fetchChiefManager(final JFGetResultListener responseHandler);

	public String getGroupName();

    public void setTeamName(String teamName);

	public void fetchLogisticGroup(final JFGetResultListener responseHandler);

}
