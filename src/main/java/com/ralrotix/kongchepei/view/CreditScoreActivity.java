/*
 * Shows a credit-score screen and chooses whose score to load. A dispatcher who created no
 * logistic group but manages one gets the score of that group's creator, fetched through
 * JFObjectFactory with CreditScoreQueryListener. Other logged-in users refresh their own record
 * through CreditUpdateCallback. showUserScore posts ShowCreditScoreRunnable to mMainHandler, so
 * the display step runs on that handler's thread. The rule text depends on whether the user is a
 * driver or a shipper.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;

import java.util.List;

/**
 * 信誉度积分
 */
public class CreditScoreActivity extends BaseActivity {

	/**
	 * Set in onCreate; refreshUserScore needs it non-null. Every call in onCreate is on a path
	 * where it is, because dispatcher is non-null only when currentUser is.
	 */
	JFUser currentUser = null;

	/**
	 * Refreshes currentUser from the server; CreditUpdateCallback receives the result.
	 */
	void refreshUserScore() {
		currentUser.refreshInBackground(new CreditUpdateCallback(this));
	}

	void showUserScore(JFUser user) {
		mMainHandler.post(new ShowCreditScoreRunnable(this, user));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		JFUserDispatcher dispatcher = null;

		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.freight_credit_score);
		pulldownMenu.setVisibility(View.INVISIBLE);

		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(StringResources.freight_credit_score_title);

		currentUser = JFUserFactory.getInstance().getCurrentLoginUser();

		// dispatcher stays null for anyone who is not a dispatcher.
		if (currentUser instanceof JFUserDispatcher) {
			dispatcher = (JFUserDispatcher) currentUser;
		}

		// add click event to score level view
		TextView scoreLevel = (TextView) findViewById(ViewIds.score_level);
		scoreLevel.setOnClickListener(new CreditLevelClickListener(this));

		// 动态显示表示不同的用户的积分的规则
		TextView score_rule = (TextView) findViewById(ViewIds.credit_rule);
		// Drivers and shippers get their own rule text; other user types keep the layout's text.
		if (currentUser instanceof JFUserDriver) {
			score_rule
					.setText(StringResources.freight_credit_score_rull_driver);

		} else if (currentUser instanceof JFUserShipper) {
			score_rule
					.setText(StringResources.freight_credit_score_rull_shipper);

		}

		List<JFLogisticGroup> createdGroups = dispatcher == null ? null
				: dispatcher.getLogisticGroupsCreatedByMe();
		// True only when the dispatcher created at least one group.
		boolean owningGroupExists = createdGroups != null
				&& createdGroups.size() > 0;

		// Every other case shows the current user's own score when a user is logged in.
		if (dispatcher != null && !owningGroupExists) {
			List<JFLogisticGroup> groups = dispatcher
					.getLogisticGroupsManagedByMe();

			if (groups != null && groups.size() > 0) {
				// Only the first managed group's creator is used.
				String creatorId = groups.get(0).getCreatorObjectId();
				if (!TextUtils.isEmpty(creatorId)) {
					// 取得车队创建人
					JFObjectFactory factory = JFObjectFactory.getInstance();
					factory.fetchObject(JFUser.class, new String[] { creatorId }
					// 车队建立人
							, new CreditScoreQueryListener(this));
				} else {
					// 只好直接显示派单员的数据?
					refreshUserScore();
				}
			} else {
				refreshUserScore();
			}

		} else if (currentUser != null) {

			refreshUserScore();
		}

	}
}
