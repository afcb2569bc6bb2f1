/*
 * Declares a payment transaction record. Props maps each stored field to a column code, and
 * PaymentType and PayStatus turn stored codes back into constants. The getters and setters expose
 * those constants rather than raw codes.
 */
package com.ralrotix.kongchepei.model;

public interface JFPaymentTransaction extends JFObject {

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

	public enum PaymentType {
		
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
         * Matches value against each code, ignoring case, not against constant names. So "aw"
         * gives AlipayWeb, while "AlipayWeb" or any other code throws. A null value throws an
         * IllegalArgumentException that has no message.
         */
        public static PaymentType getEnum(String value) {
            if (value == null)
                throw new IllegalArgumentException();
            for (PaymentType o:PaymentType.values()) {
                if (value.equalsIgnoreCase(o.toString())) return o;
            }
            throw new IllegalArgumentException("The value " + value + " is not a valid enum.");
        }
	}

	public enum PayStatus {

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
         * Same lookup as PaymentType.getEnum: "s" gives Suc, and null or an unknown code throws
         * IllegalArgumentException.
         */
        public static PayStatus getEnum(String value) {
            if (value == null)
                throw new IllegalArgumentException();
            for (PayStatus o:PayStatus.values()) {
                if (value.equalsIgnoreCase(o.toString())) return o;
            }
            throw new IllegalArgumentException("The value " + value + " is not a valid enum.");
        }
	}

    public String getPayerObjectId();

    public void setPayerObjectId(String id);

    /**
     * Read-only here; this interface has no setter for the payment id.
     */
    public String getPaymentId();

    /**
     * Double, not double, so the amount may be null.
     */
    public Double getAmount();

    public void setAmount(Double amount);

    public PaymentType getPaymentType();

    public void setPaymentType(PaymentType type);

    public PayStatus getPayStatus();

    public void setPayStatus(PayStatus status);

    public Double getRefund();

    public void setRefund(Double refund);

}
