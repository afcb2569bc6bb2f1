/*
 * Confirm button on the update dialog: it closes the dialog and starts the APK download through
 * the task's startDownload.
 */
package com.ralrotix.kongchepei.common;

import android.view.View;

import com.ralrotix.kongchepei.widget.ConfirmDialog;

class UpdateConfirmListener implements View.OnClickListener {
	final AppUpdateTask owner;
	final ConfirmDialog dialog;

	UpdateConfirmListener(AppUpdateTask owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
		owner.startDownload();
	}
}
