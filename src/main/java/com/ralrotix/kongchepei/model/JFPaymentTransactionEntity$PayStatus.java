package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.model.common.EnumToValueSupport;

	/**
	 * Same codes as JFPaymentTransaction$PayStatus, and also usable through EnumToValueSupport.
	 */
	public enum JFPaymentTransactionEntity$PayStatus implements EnumToValueSupport {

        Pending("P")
        , Suc("S")
        , Failed("F")
		;
		
		private String col;
		JFPaymentTransactionEntity$PayStatus(String column) {
			col = column;
		}
		
		@Override
		public String toString() {
			return col;
		}

        public static JFPaymentTransactionEntity$PayStatus getEnum(String value) {
            if (value == null)
                throw new IllegalArgumentException();
            for (JFPaymentTransactionEntity$PayStatus o:JFPaymentTransactionEntity$PayStatus.values()) {
                if (value.equalsIgnoreCase(o.toString())) return o;
            }
            throw new IllegalArgumentException("The value " + value + " is not a valid enum.");
        }

        /**
         * Delegates to getEnum, so it throws for null or unknown codes.
         */
        @Override
        public Object toEnum(String value) {
            return getEnum(value);
        }
	}
