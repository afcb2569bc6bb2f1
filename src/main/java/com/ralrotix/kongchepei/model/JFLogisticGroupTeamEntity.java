/*
 * Declares the entity view of a team. It has the same field getters and the team-name setter as
 * JFLogisticGroupTeam, but none of its query or fetch operations.
 */
package com.ralrotix.kongchepei.model;

import java.util.List;

public interface JFLogisticGroupTeamEntity extends JFEntity {

	/**
	 * Must match JFLogisticGroupTeam.TeamProps column for column.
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
     * Integer, so null is possible and callers must check before unboxing.
     */
    public Integer getTeamIndex();

    public String getChiefManagerObjectId();

    public List getManagerObjectIds();

    public String getGroupName();

    public void setTeamName(String teamName);

}
