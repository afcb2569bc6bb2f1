package com.ralrotix.kongchepei.model;

	/**
	 * PPE is not used; the codes jump from PPD to PPF.
	 */
	public enum JFPaymentTransaction$Props {
		UserId("PPA")
		, Amount("PPB")
		, Bank("PPC")
		, PaymentType("PPD")
		, PayStatus("PPF")
        , Refund("PPG")
		;
		
		private String col;
		JFPaymentTransaction$Props(String column) {
			col = column;
		}
		
		@Override
		public String toString() {
			return col;
		}

	}
