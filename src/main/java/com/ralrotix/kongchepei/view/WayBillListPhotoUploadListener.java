/*
 * Upload callback that posts a WayBillListPhotoUploadRunnable to the activity's mMainHandler
 * whatever the outcome. The success flag and the URI are not examined.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.image.PhotoUploadListener;

/*package*/ class WayBillListPhotoUploadListener implements PhotoUploadListener {
	final WayBillListActivity activity;
	/*package*/ WayBillListPhotoUploadListener(WayBillListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onUploadResult(boolean successful, String uri) {
		activity.mMainHandler.post(new WayBillListPhotoUploadRunnable(this));
	}	
}
