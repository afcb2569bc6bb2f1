/*
 * Describes the stored money-tree record, with plain getters and setters for balances, shake time,
 * cash-out details and the recommendation count. YaoProps lists the column codes, which are shared
 * with JFUserMoneyTree.
 */
package com.ralrotix.kongchepei.model;

import java.util.Date;

public interface JFUserMoneyTreeEntity extends JFUserEntity {
	public static enum YaoProps {
		BalanceForCashout("YA"), BalanceForShake("YB"), TotalEarned("YC")
		, LastShackTime("YE")
		, CashOutAccount("YH")
		, CashOutBank("YJ")
		, CashOutTransaction("YI")
		, RecommendTimes("YK")
		, DirectChildren("XYL")
		;

		private String col;

		private YaoProps(String c) {
			this.col = c;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	public Double getBalanceForCashout();

	public void setBalanceForCashout(Double value);
	
	public Double getBalanceForShake();

	public void setBalanceForShake(Double value);
	
	public Double getTotalEarned();

	public void setTotalEarned(Double value);
	
	public Date getLastShakeTime();

	public void setLastShakeTime(Date last);
	
	public String getCashOutAccount();
	
	public void setCashOutAccount(String account);
	
	public String getCashOutBank();
	
	public void setCashOutBank(String name);
	
	/**
	 * The recommendation count is a primitive int, so it is never null and has no unset value
	 * distinct from zero.
	 */
	public int getRecommendingTimes() ;

	public void setRecommendingTimes(int time);
}
