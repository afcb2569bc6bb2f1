/*
 * When a local-capture preview dialog closes, recycles its decoded bitmap so the pixel memory goes
 * only once the image is off screen.
 */
package com.ralrotix.kongchepei.widget;

import android.content.DialogInterface;
import android.graphics.Bitmap;

class DismissRecycler implements DialogInterface.OnDismissListener {

	final Bitmap bitmap;
	final UploadImageWatcher owner;
	
	DismissRecycler(UploadImageWatcher owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		bitmap.recycle();
	}
}
