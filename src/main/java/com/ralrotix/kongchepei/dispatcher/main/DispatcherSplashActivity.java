/*
 * Chooses where the launch screen goes next: the main activity as home, and as welcome either the
 * guide or sign-up. The preference key is_first_in is written as true by GuideStartClickListener
 * when the guide finishes. So once it is set, the welcome path goes straight to sign-up.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.view.BaseLaunchActivity;

public class DispatcherSplashActivity extends BaseLaunchActivity {

	@Override
	public int getLayoutResId() {
		return R.layout.dispatcher_splash;
	}

	@Override
	public Intent getWelcomeIntent(Context packageContext, Bundle icicle) {
		SharedPreferences userInfo = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to false when the key has never been written, which sends a fresh install to
		// the guide.
		boolean isFirstTimeStartup = userInfo.getBoolean("is_first_in", false);

		Intent intent = null;
		if (isFirstTimeStartup) {
			intent = new Intent(packageContext, DispatcherSignupActivity.class);
		}
		else {
			intent = new Intent(packageContext, DispatcherGuideActivity.class);
		}

		return intent;
	}

	@Override
	public Intent getHomeIntent(Context packageContext, Bundle icicle) {
		Intent intent = new Intent(packageContext, DispatcherMainActivity.class);
		
		return intent;	
	}
}
