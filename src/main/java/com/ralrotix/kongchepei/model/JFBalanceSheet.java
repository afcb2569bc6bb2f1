/*
 * Describes a balance-sheet record as a JFObject, linking a user, a payment, an amount, an
 * insurance, a guaranty card and a waybill, plus a free-text note.
 */
package com.ralrotix.kongchepei.model;

public interface JFBalanceSheet extends JFObject {

	/**
	 * Each constant's toString returns its short column code. The codes match JFBalanceSheetEntity
	 * except that Amount takes BC and there is no BF entry.
	 */
	public enum BalProps {

		UserId("BA"),
		PaymentId("BB"),
		Amount("BC"),
		InsuranceId("BD"),
		GuarantyCardId("BE"),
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

	public void setAmount(Double _amt);

	public void setInsuranceId(String id);

	public void setGuarantyCardId(String _guarantyCardId);

	public void setWayBillId(String _wayBillId);

	public String getUserId();

	public String getPaymentId();

	public Double getAmount();

	public String getInsuranceId();

	public String getGuarantyCardId();

	public String getWayBillId();

	public void setNote(String memo);

	public String getNote();
}
