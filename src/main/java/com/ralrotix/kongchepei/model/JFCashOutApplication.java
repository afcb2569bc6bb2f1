/*
 * Describes a cash-out application as a JFObject, holding a recommender's bank details, an amount
 * and a typed State. The amount has no setter and changes only through increaseAmount. Status and
 * the column keys convert through their enums' short codes.
 */
package com.ralrotix.kongchepei.model;

public interface JFCashOutApplication extends JFObject {

	public enum CashProp {

		RecommenderId("CA"),
		Name("CB"),
		Bank("CC"),
		BankAccount("CD"),

		Amount("CD"),
		Status("CE"),
		Memo("CF");

		private String col;

		private CashProp(String _col) {
			col = _col;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	public enum State {

		pending("P"),
		success("S");
		private String col;

		private State(String _col) {
			col = _col;
		}

		/**
		 * Matches case-insensitively against each constant's code, so "s" and "S" both return
		 * success. A null argument throws IllegalArgumentException with no message, and any other
		 * unmatched code throws one that names the value.
		 */
		static public State getEnum(String _col) {
			if (_col == null) {
				throw new IllegalArgumentException();
			}

			for (State v : values()) {
				if (_col.equalsIgnoreCase(v.toString())) {
					return v;
				}
			}

			throw new IllegalArgumentException("The value " + _col + " is not a valid enum.");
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

	public Double getAmount();

	public State getStatus();

	public String getMemo();

	public void setRecommenderId(String _recommenderId);

	public void setName(String _name);

	public void setBank(String _bank);

	public void setBankAccount(String _bankAccount);

	public void setStatus(State _status);

	public void setMemo(String _memo);

	/**
	 * The only mutator for the amount declared here, so a caller adds a delta instead of replacing
	 * the total.
	 */
	public void increaseAmount(Double _by);
}
