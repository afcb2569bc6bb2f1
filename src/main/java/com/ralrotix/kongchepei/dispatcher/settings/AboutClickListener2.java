/*
 * Opens AboutActivity from the settings fragment's host activity with a plain startActivity, so no
 * result comes back.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.view.AboutActivity;

class AboutClickListener2 implements View.OnClickListener {
	final SettingsFragment settingsFragment;
	
	AboutClickListener2(SettingsFragment settingsFragment) {
		this.settingsFragment=settingsFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(settingsFragment.getActivity(),AboutActivity.class);
		settingsFragment.startActivity(intent);
	}
}
