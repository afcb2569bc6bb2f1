/*
 * Finishes the given ThumbActivity when clicked; ThumbActivity attaches it to its return button.
 */
package com.ralrotix.kongchepei.thumbview;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {

	final ThumbActivity activity;

	ReturnClickListener(ThumbActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
