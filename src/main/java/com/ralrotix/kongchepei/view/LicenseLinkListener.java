/*
 * On click, opens a fixed web address through an ACTION_VIEW intent started from the activity, in
 * whatever app handles it.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class LicenseLinkListener implements View.OnClickListener {

	final CheckLisence activity;
	LicenseLinkListener(CheckLisence activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse("http://www.idtag.cn"); //$NON-NLS-1$
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
	}

}
