/*
 * Describes the stored form of the coin balance-sheet record. It uses the same Props codes and
 * Double amounts as JFCoinBalanceSheet, so moving values between the two layers needs no type
 * conversion.
 */
package com.ralrotix.kongchepei.model;

public interface JFCoinBalanceSheetEntity extends JFEntity {

	public enum Props {

		/**
		 * These codes are identical to JFCoinBalanceSheet.Props. A change to one enum has to be
		 * made in the other, or the two layers will read different keys.
		 */
		UserId("DBA"),
		CoinGiverUserId("DBB"),
		CoinGiverUserPhone("DBB1"),
		InsuranceBuyerId("DBC"),
		InsuranceBuyerPhone("DBC1"),
		TransactionAmount("DBD"),
		Coin("DBE"),
		Percentage("DBF"),
		InsuranceId("DBG"),
		WayBillId("DBH"),
		Note("DBI");

		private String col;

		private Props(String col) {
			this.col = col;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	public Double getTransactionAmount();

	public void setTransactionAmount(Double transactionAmount);

	public Double getPercentage();

	public void setPercentage(Double percentage);

	public Double getCoin();

	public void setCoin(Double coin);

	public String getUserId();

	public void setUserId(String _userId);

	public String getCoinGiverUserId();

	public void setCoinGiverUserId(String coinGiverUserId);

	public String getCoinGiverUserPhone();

	public void setCoinGiverUserPhone(String coinGiverUserPhone);

	public String getInsuranceBuyerUserId();

	public void setInsuranceBuyerUserId(String insuranceBuyerUserId);

	public String getInsuranceBuyerUserPhone();

	/**
	 * Unlike the object interface, this setter is spelled to match its getter,
	 * insuranceBuyerUserPhone.
	 */
	public void setInsuranceBuyerUserPhone(String insuranceBuyerUserPhone);

	public String getWayBillId();

	public void setWayBillId(String _wayBillId);

	public String getInsuranceId();

	public void setInsuranceId(String _insuranceId);

	public String getNote();

	public void setNote(String memo);
}
