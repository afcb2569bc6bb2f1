/*
 * Describes a coin balance-sheet record as a JFObject. It ties a receiving user to a coin giver
 * and an insurance buyer, each stored by id and by phone, and records a transaction amount, a coin
 * value and a percentage against an insurance and a waybill.
 */
package com.ralrotix.kongchepei.model;

public interface JFCoinBalanceSheet extends JFObject {

	public enum Props {

		/**
		 * Each phone key is its id key with a 1 appended, for example DBB and DBB1 for the coin
		 * giver, so the two stay side by side. toString returns the code.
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
	public void setCoinGiverUserPhone(String userPhone);

	public String getInsuranceBuyerUserId();

	public void setInsuranceBuyerUserId(String insuranceBuyerUserId);

	/**
	 * The setter is paired with getInsuranceBuyerUserPhone below and stores under
	 * InsuranceBuyerPhone (DBC1). Implementations must use this exact name.
	 */
	public void setInsuranceBuyderUserPhone(String insuranceBuyderPhone);
	public String getInsuranceBuyerUserPhone();

	public String getWayBillId();

	public void setWayBillId(String _wayBillId);

	public String getInsuranceId();

	public void setInsuranceId(String _insuranceId);

	public String getNote();

	public void setNote(String memo);
}
