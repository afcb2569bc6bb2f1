package com.ralrotix.kongchepei.model;

	/**
	 * Column names for money tree member fields.
	 */
	public enum JFMoneyTreeMemberUser$MTProps {
        MoneyTreeGroupId("MTA")
		, MoneyTreeId("MTB")
		, LeafId("MTC")
        ;
		
		private String col;
		JFMoneyTreeMemberUser$MTProps(String column) {
			col = column;
		}
		
		@Override
		public String toString() {
			return col;
		};
		
	}
