/*
 * Signup feedback callback that first runs the base success handling. Only when the signup
 * activity has a referrer phone does it also save the current login user in the background.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.app.Activity;
import android.content.Intent;

import com.ralrotix.kongchepei.common.FeedbackCallback;
import com.ralrotix.kongchepei.controller.JFUserFactory;

class SaveUserOnSuccessCallback extends FeedbackCallback {
	/**
	 * Signup listener whose activity supplies the referrer phone checked on success.
	 */
	final SignupClickListener mainActivity;

	SaveUserOnSuccessCallback(SignupClickListener signupListener,
			Activity activity,
			int userId,
			boolean dialog,
			boolean toast,
			Intent ascendActivity) {
		super(activity, userId, dialog, toast, ascendActivity);
		this.mainActivity = signupListener;
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		if (mainActivity.activity.referrerPhone != null) {
			JFUserFactory.getInstance().getCurrentLoginUser().saveInBackground(null);
		}
	}
}
