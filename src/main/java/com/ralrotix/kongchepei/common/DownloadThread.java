/*
 * Runs downloadApk off the UI thread, then closes the progress dialog and launches the installer
 * when a file came back. After a cancel it leaves the dialog alone, and any exception closes the
 * dialog and posts a failure toast.
 */
package com.ralrotix.kongchepei.common;

import android.app.ProgressDialog;

import java.io.File;

class DownloadThread extends Thread {
	final AppUpdateTask owner;
	final ProgressDialog dialog;

	DownloadThread(AppUpdateTask owner, ProgressDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			File downloadFile = owner.downloadApk(owner.downloadUrl, dialog);
			if (!owner.cancelled) {
				dialog.dismiss();
				if (downloadFile != null) {
					owner.installApk(downloadFile);
				} else {
					dialog.dismiss();
				}
			}
		} catch (Exception e) {
			dialog.dismiss();
			owner.uiHandler.post(new DownloadFailToast(this));
		}
	}
}
