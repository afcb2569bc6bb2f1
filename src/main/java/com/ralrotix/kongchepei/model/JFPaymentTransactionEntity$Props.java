package com.ralrotix.kongchepei.model;

	/**
	 * Must match JFPaymentTransaction$Props code for code.
	 */
	public enum JFPaymentTransactionEntity$Props {
		UserId("PPA")
		, Amount("PPB")
		, Bank("PPC")
		, PaymentType("PPD")
		, PayStatus("PPF")
        , Refund("PPG")
		;
		
		private String col;
		JFPaymentTransactionEntity$Props(String column) {
			col = column;
		}
		
		@Override
		public String toString() {
			return col;
		}

	}
