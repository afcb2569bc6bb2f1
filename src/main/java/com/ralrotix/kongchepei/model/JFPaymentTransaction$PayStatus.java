package com.ralrotix.kongchepei.model;

	/**
	 * Status codes stored as single letters.
	 */
	public enum JFPaymentTransaction$PayStatus {

        Pending("P")
        , Suc("S")
        , Failed("F")
		;
		
		private String col;
		JFPaymentTransaction$PayStatus(String column) {
			col = column;
		}
		
		@Override
		public String toString() {
			return col;
		}

        /**
         * Matches the code ignoring case, so "s" gives Suc. Null or unknown input throws
         * IllegalArgumentException.
         */
        public static JFPaymentTransaction$PayStatus getEnum(String value) {
            if (value == null)
                throw new IllegalArgumentException();
            for (JFPaymentTransaction$PayStatus o:JFPaymentTransaction$PayStatus.values()) {
                if (value.equalsIgnoreCase(o.toString())) return o;
            }
            throw new IllegalArgumentException("The value " + value + " is not a valid enum.");
        }
	}
