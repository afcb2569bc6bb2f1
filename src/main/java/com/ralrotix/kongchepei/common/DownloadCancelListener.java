/*
 * Cancel button for the download progress dialog: it closes the dialog and sets the task's
 * cancelled flag, which stops downloadApk's copy loop on its next read.
 */
package com.ralrotix.kongchepei.common;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
	final AppUpdateTask owner;
	final ProgressDialog dialog;

	DownloadCancelListener(AppUpdateTask owner, ProgressDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialogInterface, int resultCode) {
		dialog.dismiss();
		owner.cancelled = true;
	}
}
