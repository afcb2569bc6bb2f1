package com.ralrotix.kongchepei.widget;

import android.content.DialogInterface;

/**
 * Turns previewMode back off on the owner's MediaWatcher once a remote preview dialog closes.
 */
class DismissResetListener implements DialogInterface.OnDismissListener {

	final UploadImageWatcher owner;
	
	DismissResetListener(UploadImageWatcher owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.mediaWatcher.previewMode = false;
	}
}
