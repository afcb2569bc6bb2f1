/*
 * On click, calls the contact through CallHelper, reading activity.user at click time, so the call
 * goes to the user loaded most recently.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

import com.ralrotix.kongchepei.common.CallHelper;

class MakeCallListener implements View.OnClickListener {

	final ContactHistoryDetailActivity activity;
	MakeCallListener(ContactHistoryDetailActivity contactHistoryDetailActivity) {
		this.activity = contactHistoryDetailActivity;
	}

	@Override
	public void onClick(View v) {
		CallHelper.callUser(activity.user);
	}

}
