/*
 * Click handler that reads the JFUser stored as the clicked view's tag and passes it to
 * CallHelper.callUser, so every view using it must carry that tag.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

import com.ralrotix.kongchepei.common.CallHelper;
import com.ralrotix.kongchepei.model.JFUser;

class UserClickListener implements View.OnClickListener {
	final TrackingMapActivity activity;

	UserClickListener(TrackingMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		JFUser _driver = (JFUser) v.getTag();
		CallHelper.callUser(_driver);
	}
}
