package com.ralrotix.kongchepei.model;

	/**
	 * Short column names for team properties; toString yields the stored name.
	 */
	public enum JFLogisticGroupTeam$TeamProps {
        TeamName("TA")
		, TeamIdx("TB")
		, LogisticGroup("TC")
		, LogisticGroupName("TD")
		, MemberDrivers("TE")
		, Managers("TF")
        , ChiefManager("TG");

		private String col;
		JFLogisticGroupTeam$TeamProps(String col) {
			this.col = col;
		}

		@Override
		public String toString() {
			return col;
		}

	}
