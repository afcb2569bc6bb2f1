package com.ralrotix.kongchepei.model;

	/**
	 * Must match JFLogisticGroupTeam$TeamProps column for column.
	 */
	public enum JFLogisticGroupTeamEntity$TeamProps {
        TeamName("TA")
		, TeamIdx("TB")
		, LogisticGroup("TC")
		, LogisticGroupName("TD")
		, MemberDrivers("TE")
		, Managers("TF")
        , ChiefManager("TG");

		private String col;
		JFLogisticGroupTeamEntity$TeamProps(String col) {
			this.col = col;
		}

		@Override
		public String toString() {
			return col;
		}

	}
