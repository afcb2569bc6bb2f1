/*
 * Describes the stored form of a cash-out application. Amount and status are plain strings here,
 * unlike the Double and State used by the object interface, so converting between the two layers
 * needs parsing and State.getEnum.
 */
package com.ralrotix.kongchepei.model;

public interface JFCashOutApplicationEntity extends JFEntity {

	public enum CashProp {

		RecommenderId("CA"),
		Name("CB"),
		Bank("CC"),
		BankAccount("CD"),

		/**
		 * Amount, Status and Memo take CE, CF and CG, which are one letter later than in the
		 * object interface's CashProp.
		 */
		Amount("CE"),
		Status("CF"),
		Memo("CG");

		private String col;

		private CashProp(String _col) {
			col = _col;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	public String getRecommenderId();

	public String getName();

	public String getBank();

	public String getBankAccount();

	public String getAmount();

	public String getStatus();

	public String getMemo();

	public void setRecommenderId(String _recommenderId);

	public void setName(String _name);

	public void setBank(String _bank);

	public void setBankAccount(String _bankAccount);

	public void setStatus(String _status);

	public void setAmount(String _amount);

	public void setMemo(String _memo);
}
