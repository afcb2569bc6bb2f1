/*
 * Closes the held dialog when the view it listens on is clicked; UploadImageWatcher hands one to
 * ImageZoomListener.
 */
package com.ralrotix.kongchepei.widget;

import android.app.Dialog;
import android.view.View;

class DialogDismisser implements View.OnClickListener {

	final Dialog dialog;
	final UploadImageWatcher owner;
	
	DialogDismisser(UploadImageWatcher owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
