package com.ralrotix.kongchepei.model;

	/**
	 * Payment channel codes.
	 */
	public enum JFPaymentTransaction$PaymentType {
		
		AlipayWeb("AW")
        , AlipayMobileClient("AC")
		;
		
		private String col;
		JFPaymentTransaction$PaymentType(String column) {
			col = column;
		}
		
		@Override
		public String toString() {
			return col;
		}

        /**
         * Case-insensitive code lookup; a constant name such as "AlipayWeb" throws, because only
         * "AW" matches.
         */
        public static JFPaymentTransaction$PaymentType getEnum(String value) {
            if (value == null)
                throw new IllegalArgumentException();
            for (JFPaymentTransaction$PaymentType o:JFPaymentTransaction$PaymentType.values()) {
                if (value.equalsIgnoreCase(o.toString())) return o;
            }
            throw new IllegalArgumentException("The value " + value + " is not a valid enum.");
        }
	}
