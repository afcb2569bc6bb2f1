package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.model.common.EnumToValueSupport;

	/**
	 * Same codes as JFPaymentTransaction$PaymentType.
	 */
	public enum JFPaymentTransactionEntity$PaymentType implements EnumToValueSupport {
		
		AlipayWeb("AW")
        , AlipayMobileClient("AC")
		;
		
		private String col;
		JFPaymentTransactionEntity$PaymentType(String column) {
			col = column;
		}
		
		@Override
		public String toString() {
			return col;
		}

        public static JFPaymentTransactionEntity$PaymentType getEnum(String value) {
            if (value == null)
                throw new IllegalArgumentException();
            for (JFPaymentTransactionEntity$PaymentType o:JFPaymentTransactionEntity$PaymentType.values()) {
                if (value.equalsIgnoreCase(o.toString())) return o;
            }
            throw new IllegalArgumentException("The value " + value + " is not a valid enum.");
        }

        /**
         * Delegates to getEnum and keeps its exceptions.
         */
        @Override
        public Object toEnum(String value) {
            return getEnum(value);
        }
	}
