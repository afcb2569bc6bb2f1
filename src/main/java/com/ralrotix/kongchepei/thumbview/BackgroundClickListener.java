/*
 * Closes the given ThumbActivity when clicked; ThumbActivity hands it to ImageZoomListener for the
 * photo view.
 */
package com.ralrotix.kongchepei.thumbview;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener {

	final ThumbActivity activity;

	BackgroundClickListener(ThumbActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
