/*
 * Backs a money-tree user on top of the generic user proxy, reading and writing its cash-out,
 * earnings, shake and recommendation values through the inherited property store under
 * JFUserMoneyTree.YaoProps keys. Cash-out transactions are kept as a relation on the user, and
 * each query method builds a JFQuery scoped to this user's object id and reports through a
 * JFQueryResultListener in the background. queryAllChildren builds a two-level tree. It hands back
 * only direct referrals and hangs each second-level user on the direct child that referred it,
 * using that child's in-memory directLeafs list. The way-bill appraisal and reply hooks inherited
 * from the user proxy are overridden with empty bodies.
 */
package com.ralrotix.kongchepei.model.parse;

import android.text.TextUtils;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFAbstractObject;
import com.ralrotix.kongchepei.model.JFCashOutApplication;
import com.ralrotix.kongchepei.model.JFCoinBalanceSheet;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserMoneyTree;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.filter.JFBranchFilter;
import com.ralrotix.kongchepei.model.filter.JFCashOutApplicationFilter;
import com.ralrotix.kongchepei.model.filter.JFCoinFilter;
import com.ralrotix.kongchepei.model.filter.JFFilter;
import com.ralrotix.kongchepei.model.filter.JFLeafFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JFUserMoneyTreeProxy extends JFUserProxy implements JFUserMoneyTree {

	/**
	 * In-memory second-level users attached by queryAllChildren, never saved to the backend. It
	 * stays null until the first xAddDirectLeafs call.
	 */
	private List directLeafs;
	
	
	/**
	 * Creates a new, unsaved user whose type is fixed to MoneyTree by the parent constructor.
	 */
	public JFUserMoneyTreeProxy() {
		super(JFUser.UserType.MoneyTree);
	}
	
	/**
	 * Wraps a user already loaded from the backend instead of creating a new one.
	 */
	public JFUserMoneyTreeProxy(BackendObject parseUser) {
		super(parseUser);
	}

	
	@Override
	public void addCashOutTransaction(JFCashOutApplication transaction) {
		// Stored as a relation, so queryCashOutTransactions can later read these applications back
		// through getRelationQuery.
		this.addRelation(JFUserMoneyTree.YaoProps.CashOutTransaction.toString(), transaction);
	}

	@Override
	public String getCompanyName() {
		// The company name has no field of its own and reads the nickname, so changing the
		// nickname changes this value too.
		return getNickname();
	}

	@Override
	public Double getBalanceForCashout() {
		return this.getDouble(JFUserMoneyTree.YaoProps.BalanceForCashout.toString());
	}

	@Override
	public String getCashOutAccount() {
		return this.getString(JFUserMoneyTree.YaoProps.CashOutAccount.toString());
	}

	@Override
	public String getCashOutBank() {
		return this.getString(JFUserMoneyTree.YaoProps.CashOutBank.toString());
	}

	@Override
	public Double getTotalEarned() {
		return this.getDouble(JFUserMoneyTree.YaoProps.TotalEarned.toString());
	}

	@Override
	public void increaseBalanceForCashout(Double balance) {
		// Delegates to the inherited increase on the same key that getBalanceForCashout reads,
		// adding the given amount.
		increase(JFUserMoneyTree.YaoProps.BalanceForCashout.toString(), balance);
	}

	@Override
	public void increaseTotalEarned(Double balance) {
		increase(JFUserMoneyTree.YaoProps.TotalEarned.toString(), balance);
	}

	@Override
	public void queryCashOutTransactions(JFCashOutApplicationFilter filter, final JFQueryResultListener listener) {

		// Narrows the CashOutTransaction relation by the caller's filter. The wrapping listener
		// passes a failure or a result list to the caller's listener unchanged.
		getRelationQuery(JFCashOutApplication.class, JFUserMoneyTree.YaoProps.CashOutTransaction.toString(), filter)
			.findInBackground(new JFQueryResultListener() {
				@Override
				public void onQueryFailed(JFException exception) {
					listener.onQueryFailed(exception);
				}
				@Override
				public void onQueryResult(List result) {
					listener.onQueryResult(result);
				}
			});
		
	}

	@Override
	public void setCashOutAccount(String account) {
		put(JFUserMoneyTree.YaoProps.CashOutAccount.toString(), account);
	}

	@Override
	public void setCashOutBank(String cashOutBank) {
		put(JFUserMoneyTree.YaoProps.CashOutBank.toString(), cashOutBank);
	}

	@Override
	public int getRecommendingTimes() {
		return getInt(JFUserMoneyTree.YaoProps.RecommendTimes.toString());
	}

	@Override
	public Date getLastShakeTime() {
		// Both the getter and the setter use the LastShackTime key as it is spelled, so they stay
		// consistent with each other.
		return getDate(JFUserMoneyTree.YaoProps.LastShackTime.toString());
	}

	@Override
	public void setLastShakeTime(Date time) {
		put(JFUserMoneyTree.YaoProps.LastShackTime.toString(), time);
	}
	
	@Override
	public Double getBalanceForShake() {
		return this.getDouble(JFUserMoneyTree.YaoProps.BalanceForShake.toString());
	}

	@Override
	public void increaseBalanceForShake(Double balance) {
		increase(JFUserMoneyTree.YaoProps.BalanceForShake.toString(), balance);
	}

	@Override
	public void recommendOnePhone(JFUser.UserType type, String phoneNumber) {
		// Bumps the RecommendTimes counter that getRecommendingTimes reads.
		increase(JFUserMoneyTree.YaoProps.RecommendTimes.toString());
	}

	
	/***********************************************************************
	 *
	 * Override {root: JFUser} 
	 *
	 ***********************************************************************/
	
	@Override
	public void setupReferral(String referralCode, final JFCallback cb) {
		// Keeps the inherited referral setup and forwards each of its three outcomes to cb
		// unchanged.
		super.setupReferral(referralCode, new JFCallback() {
			
			@Override
			public void onUserError(JFUserException ex) {
				cb.onUserError(ex);
			}
			
			@Override
			public void onSuccess() {
				cb.onSuccess();
			}
			
			@Override
			public void onServerError(JFIOException ex) {
				cb.onServerError(ex);
			}
		});
	}
	
	@Override
	public void makeDefaultAppraisal(JFWayBill wayBill) {
		// Overridden with an empty body, so no default appraisal is made for this user type.
		return;
	}

	@Override
	public void queryAllChildren(JFFilter filter, final JFQueryResultListener listener) {
		final String myId = getObjectId();
		// A user that has never been saved has no object id, so an empty list is reported at once
		// and no query is sent.
		if (myId == null) {
			listener.onQueryResult(new ArrayList(0));
		} else {
			// Caps the query at 200 users by writing into the caller's filter, which the caller
			// therefore sees changed afterwards.
			filter.setNumberOfResults(200);
			JFQuery query = new JFQuery(JFUser.class, filter);
			
			// All users having this user among their ancestors
			query.getRawQuery().a(JFUser.Props.Ancestors.toString(), (Object) getObjectId());
			query.getRawQuery().e(JFAbstractObject.AbsObjProp.ObjImplType.toString());
			
			query.findInBackground(new JFQueryResultListener() {
				@Override
				public void onQueryFailed(JFException exception) {
					listener.onQueryFailed(exception);
				}
				
				@Override
				public void onQueryResult(List result) {
					// Split into direct children and the rest
					List directChildren = new ArrayList();
					List others = new ArrayList();
					for (JFUser user : (List<JFUser>) result) {
						String referralId = user.getReferralUserObjId();
						// A user is a direct child only when its referral id equals this user's
						// id. Other users fall through to the second pass.
						if (!TextUtils.isEmpty(referralId) && referralId.equals(myId)) {
							directChildren.add(user);
							// Clears the child's leaf list before the second pass refills it, so
							// the list holds only users attached in this pass.
							if (user instanceof JFUserMoneyTree) {
								((JFUserMoneyTreeProxy) user).xClearDirectLeafs();
							}
							continue;
						}
						others.add(user);
					}
					
					// Attach the rest to the direct child that referred them
					for (JFUser user : (List<JFUser>) others) {
						String referralId = user.getReferralUserObjId();
						for (JFUser parent : (List<JFUser>) directChildren) {
							if (referralId.equals(parent.getObjectId())) {
								if (parent instanceof JFUserMoneyTreeProxy) {
									((JFUserMoneyTreeProxy) parent).xAddDirectLeafs(user);
								}
								break;
							}
						}
					}
					// Only direct children reach the listener. Second-level users are reachable
					// through each child's xGetDirectLeafs.
					listener.onQueryResult(directChildren);
				}
			});
		}
	}

	@Override
	public void queryBranches(JFBranchFilter filter, JFQueryResultListener listener) {
		// Runs the same referrer constraint as queryLeafs, but keeps only MoneyTree users, so
		// between them the two methods split referrals by user type.
		JFQuery query = new JFQuery(JFUserMoneyTree.class, filter);
		
		// Filter 2: Referrer ID = this user's object ID 
		query.getRawQuery().a(JFUser.Props.Referrer.toString(), (Object) getObjectId());

		// Filter 3: ObjImplType = MoneyTree 
		query.getRawQuery().a(JFAbstractObject.AbsObjProp.ObjImplType.toString(), (Object) JFUser.UserType.MoneyTree.toString());
		
		// Execute query
		query.findInBackground(listener);
	}
	
	@Override
	public void queryLeafs(JFLeafFilter filter, JFQueryResultListener listener) {
		JFQuery query = new JFQuery(JFUser.class, filter);
		
		// Filter 2: Referrer ID = this user's object ID 
		query.getRawQuery().a(JFUser.Props.Referrer.toString(), (Object) getObjectId());

		// Filter 3: ObjImplType = Dispatcher, Driver, Shipper
		List<String> inFilter = new ArrayList<String>();
		inFilter.add(JFUser.UserType.Dispatcher.toString());
		inFilter.add(JFUser.UserType.Driver.toString());
		inFilter.add(JFUser.UserType.Shipper.toString());
		query.getRawQuery().a(JFAbstractObject.AbsObjProp.ObjImplType.toString(), inFilter);
		
		// Execute query
		query.findInBackground(listener);
	}
		
	/**
	 * Creates the list lazily on the first add. Adding the same user twice stores it twice.
	 */
	final void xAddDirectLeafs(JFUser user) {
		if (directLeafs == null) {
			directLeafs = new ArrayList();
		}
		directLeafs.add(user);
	}
	
	@Override
	public List xGetDirectLeafs() {
		// Returns null if nothing has been attached yet, so callers must check for null or use
		// xGetNumOfLeafs.
		return directLeafs;
	}

	@Override
	public int xGetNumOfLeafs() {
		// Reports 0 when the list has never been created.
		return (directLeafs != null) ? directLeafs.size() : 0;
	}

	@Override
	public void xClearDirectLeafs() {
		if (directLeafs != null) {
			// Empties the existing list but keeps it allocated, so xGetDirectLeafs then returns an
			// empty list instead of null.
			directLeafs.clear();
		}
	}
	
	@Override
	protected void postReplyWayBill(JFWayBill wayBill, JFWayBill.ConfirmationState state) {
		// Overridden with an empty body, so replying to a way bill triggers no follow-up for this
		// user type.
		return;
	}

	@Override
	public void queryCoinBalance(JFCoinFilter filter, JFQueryResultListener listener) {
		JFQuery query = new JFQuery(JFCoinBalanceSheet.class, filter);
		// Limits the balance sheets to rows whose UserId equals this user's object id, within the
		// caller's filter.
		query.getRawQuery().a(JFCoinBalanceSheet.Props.UserId.toString(), (Object) getObjectId());
		query.findInBackground(listener);
	}

	@Override
	public void queryCoinBalanceByTime(JFCoinFilter filter, int year, int month, JFQueryResultListener listener) {
		JFQuery query = new JFQuery(JFCoinBalanceSheet.class, filter);
		query.getRawQuery().a(JFCoinBalanceSheet.Props.UserId.toString(), (Object) getObjectId());
		
		// The java.util.Date constructor takes the year minus 1900 and a 0-based month. For
		// example, month 3 gives the first day of the fourth calendar month of that year, and the
		// end bound is the first day of month 4.
		Date startDate = new Date(year-1900, month, 1);
		query.getRawQuery().c(JFObject.CommonProps.createdAt.toString(), startDate);
		
		// Month 11 is the last month, so the end bound moves to the first day of month 0 of the
		// next year instead of month 12.
		if (month == 11) {
			Date endDate = new Date(year+1-1900, 0, 1);
			query.getRawQuery().b(JFObject.CommonProps.createdAt.toString(), endDate);
		} else {
			Date endDate = new Date(year-1900, month+1, 1);
			query.getRawQuery().b(JFObject.CommonProps.createdAt.toString(), endDate);
		}
		
		query.findInBackground(listener);
	}
}
