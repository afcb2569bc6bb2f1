/*
 * Describes the persisted balance-sheet record, which keeps a payment amount and a separate deduct
 * amount as Double values next to the linked ids and a note.
 */
package com.ralrotix.kongchepei.model;

public interface JFBalanceSheetEntity extends JFEntity {

	/**
	 * toString returns the short code, so code that builds a query or a stored map can pass a
	 * constant wherever the column key is needed. DeductAmount fills the BF slot between
	 * GuarantyCardId and WayBillId.
	 */
	public enum BalProps {

		UserId("BA"),
		PaymentId("BB"),
		PaymentAmount("BC"),
		InsuranceId("BD"),
		GuarantyCardId("BE"),
		DeductAmount("BF"),
		WayBillId("BG"),
		Note("BH");

		private String col;

		private BalProps(String col) {
			this.col = col;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	public void setUserId(String _userId);

	public void setPaymentId(String _paymentId);

	public void setPaymentAmount(Double _paymentAmount);

	public void setInsuranceId(String id);

	public void setGuarantyCardId(String _guarantyCardId);

	public void setDeductAmount(Double _deductAmount);

	public void setWayBillId(String _wayBillId);

	public String getUserId();

	public String getPaymentId();

	public Double getPaymentAmount();

	public String getInsuranceId();

	public Double getDeductAmount();

	public String getGuarantyCardId();

	public String getWayBillId();

	public void setNote(String memo);

	public String getNote();
}
