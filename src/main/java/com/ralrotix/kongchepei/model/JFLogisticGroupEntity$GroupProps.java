package com.ralrotix.kongchepei.model;

	/**
	 * Copy of JFLogisticGroup$GroupProps; keep both column lists identical so both views read the
	 * same fields.
	 */
	public enum JFLogisticGroupEntity$GroupProps {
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

		private String col;
		JFLogisticGroupEntity$GroupProps(String column) {
			col = column;
		}
		
		@Override
		public String toString() {
			return col;
		};
		
	}
