package com.ralrotix.kongchepei.model;

	/**
	 * Maps each group property to its short stored column name; toString returns that name, not
	 * the constant name.
	 */
	public enum JFLogisticGroup$GroupProps {
		Name("GA")
		, Addr("GB")
		, StoreFrontPhoto("GC")
		, StorePhotos("GD1")
		, BizPermit("GE")
		, ShippingPermit("GF")
		, Description("GG")
		, Creator("GH")
		, ServicePhones("GI1")
		, ChiefManager("GJ")
        , MgrTeamMapping("GK1")
		, ServiceAgreement("GL")
		, NumberOfDrivers("GM")
		, MemberDrivers("GN")
        , Teams("GO")
        , LightTeams("GP")
        , OwnerPhoto("GQ")
        , CreditLevel("GR");

		private final String col;
		/**
		 * Column names must stay unique and unchanged, or already stored data can no longer be
		 * read.
		 */
		JFLogisticGroup$GroupProps(final String col) {
			this.col = col;
		}
		
		@Override
		public String toString() {
			return this.col;
		};
		
	}
