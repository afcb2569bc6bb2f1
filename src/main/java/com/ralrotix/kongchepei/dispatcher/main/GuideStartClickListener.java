/*
 * Ends the guide: it saves is_first_in as true, which DispatcherSplashActivity reads on later
 * launches to skip the guide, then opens sign-up and finishes the guide activity.
 */
package com.ralrotix.kongchepei.dispatcher.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.ralrotix.kongchepei.dispatcher.KongchepeiDispatchApplication;

class GuideStartClickListener implements View.OnClickListener {
	final GuidePagerAdapter adapter;

	GuideStartClickListener(GuidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {			
		// Uses the application context, so the same default preferences file that
		// DispatcherSplashActivity reads is written.
		SharedPreferences userInfo = PreferenceManager.getDefaultSharedPreferences(KongchepeiDispatchApplication.instance);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putBoolean("is_first_in", true);
		// commit writes synchronously, so the flag is saved before the next screen starts.
		editor.commit();
				
		Intent intent = new Intent(adapter.guideActivity, DispatcherSignupActivity.class);
		adapter.guideActivity.startActivity(intent);
		adapter.guideActivity.finish();
	}
}
