/*
 * Defines the money-tree user: cash-out and shake balances, total earnings, cash-out account and
 * bank details, and phone recommendations. Queries over cash-out transactions, branches, leafs,
 * coin balances and children deliver results to a JFQueryResultListener. YaoProps gives each
 * stored attribute its column code through toString, matching JFUserMoneyTreeEntity.YaoProps.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.filter.JFBranchFilter;
import com.ralrotix.kongchepei.model.filter.JFCashOutApplicationFilter;
import com.ralrotix.kongchepei.model.filter.JFCoinFilter;
import com.ralrotix.kongchepei.model.filter.JFFilter;
import com.ralrotix.kongchepei.model.filter.JFLeafFilter;

import java.util.Date;
import java.util.List;

public interface JFUserMoneyTree extends JFUser {
	/**
	 * DirectChildren is the only code that starts with XY; all the others start with Y.
	 */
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

	/**
	 * Balances here change through increase methods rather than being set outright. The entity
	 * interface exposes plain setters for the same values.
	 */
	public void increaseBalanceForCashout(Double value);
	
	public Double getBalanceForShake();

	public void increaseBalanceForShake(Double value);
	
	public Double getTotalEarned();

	public void increaseTotalEarned(Double value);
	
	public Date getLastShakeTime();
	
	public void setLastShakeTime(Date last);
	
	public String getCashOutAccount();
	
	public void setCashOutAccount(String account);
	
	public String getCashOutBank();
	
	public void setCashOutBank(String name);
	
	public void queryCashOutTransactions(JFCashOutApplicationFilter todoApply,
			JFQueryResultListener resultMatcher) ;

	public void addCashOutTransaction(JFCashOutApplication ca);

	public int getRecommendingTimes() ;

	public void recommendOnePhone(JFUser.UserType bs, String mobile);

	public void queryBranches(JFBranchFilter bf, JFQueryResultListener resultMatcher);

	public void queryLeafs(JFLeafFilter lf, JFQueryResultListener resultMatcher);

	public void queryCoinBalance(JFCoinFilter xpathFilter,
			JFQueryResultListener resultListener);

	/**
	 * The time range is passed as two int values, not as Date objects.
	 */
	public void queryCoinBalanceByTime(JFCoinFilter xpathFilter,
			int startDate, int endDate, JFQueryResultListener resultListener);

	public void queryAllChildren(JFFilter xpathFilter,
			JFQueryResultListener JFQueryResultListener) ;

	/**
	 * The x-prefixed methods read, count and clear direct leafs. The list is raw, so callers cast
	 * its elements.
	 */
	public List xGetDirectLeafs();

	public int xGetNumOfLeafs();

	public void xClearDirectLeafs();
}
