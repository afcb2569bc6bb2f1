package com.ralrotix.kongchepei.widget;

import android.content.DialogInterface;

/**
 * Turns fullSize back off on the owner's PhotoLoader once a remote preview dialog closes.
 */
class DismissResetListener implements DialogInterface.OnDismissListener {

	final UploadImageWatcher owner;
	
	DismissResetListener(UploadImageWatcher owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.mediaWatcher.fullSize = false;
	}
}
