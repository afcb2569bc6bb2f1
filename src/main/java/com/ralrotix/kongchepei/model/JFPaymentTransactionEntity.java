/*
 * Declares the entity view of a payment transaction. Its codes match JFPaymentTransaction, and its
 * enums also implement EnumToValueSupport, so generic code can turn a stored string into a
 * constant through toEnum.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.model.common.EnumToValueSupport;

public interface JFPaymentTransactionEntity extends JFEntity {

	/**
	 * Must match JFPaymentTransaction.Props code for code.
	 */
	public enum Props {
		UserId("PPA")
		, Amount("PPB")
		, Bank("PPC")
		, PaymentType("PPD")
		, PayStatus("PPF")
        , Refund("PPG")
		;
		
		private String col;
		Props(String column) {
			col = column;
		}
		
		@Override
		public String toString() {
			return col;
		}

	}

	/**
	 * Same codes as JFPaymentTransaction.PaymentType.
	 */
	public enum PaymentType implements EnumToValueSupport {
		
		AlipayWeb("AW")
        , AlipayMobileClient("AC")
		;
		
		private String col;
		PaymentType(String column) {
			col = column;
		}
		
		@Override
		public String toString() {
			return col;
		}

        /**
         * Case-insensitive match on the code, so "ac" gives AlipayMobileClient. Null, or a name
         * such as "AlipayWeb", throws IllegalArgumentException.
         */
        public static PaymentType getEnum(String value) {
            if (value == null)
                throw new IllegalArgumentException();
            for (PaymentType o:PaymentType.values()) {
                if (value.equalsIgnoreCase(o.toString())) return o;
            }
            throw new IllegalArgumentException("The value " + value + " is not a valid enum.");
        }

        /**
         * Delegates to the static getEnum and ignores which constant it is called on, so
         * AlipayWeb.toEnum("ac") returns AlipayMobileClient. The result is typed Object, so
         * callers must cast it.
         */
        @Override
        public Object toEnum(String value) {
            return getEnum(value);
        }
	}

	/**
	 * Same codes as JFPaymentTransaction.PayStatus, and also usable through EnumToValueSupport.
	 */
	public enum PayStatus implements EnumToValueSupport {

        Pending("P")
        , Suc("S")
        , Failed("F")
		;
		
		private String col;
		PayStatus(String column) {
			col = column;
		}
		
		@Override
		public String toString() {
			return col;
		}

        /**
         * Same lookup rule as PaymentType.getEnum: "p" gives Pending, and null or an unknown code
         * throws.
         */
        public static PayStatus getEnum(String value) {
            if (value == null)
                throw new IllegalArgumentException();
            for (PayStatus o:PayStatus.values()) {
                if (value.equalsIgnoreCase(o.toString())) return o;
            }
            throw new IllegalArgumentException("The value " + value + " is not a valid enum.");
        }

        /**
         * Pending.toEnum("f") returns Failed; the receiver plays no part, and the Object result
         * needs a cast.
         */
        @Override
        public Object toEnum(String value) {
            return getEnum(value);
        }
	}

    public String getUserId();

    public void setUserId(String userId);

    public Double getAmount();

    public void setAmount(Double amount);

    public PaymentType getPaymentType();

    public void setPaymentType(PaymentType paymentType);

    /**
     * This view uses the names getPayState and setPayState, where JFPaymentTransaction uses
     * getPayStatus and setPayStatus, for the same PayStatus type.
     */
    public PayStatus getPayState();

    public void setPayState(PayStatus payState);

    public String getBank();

    /**
     * Pairs with getBank, while getPaymentId below has no setter in this interface.
     */
    public void setBank(String paymentId);

    public String getPaymentId();

    public Double getRefund();

    public void setRefund(Double refund);

}
