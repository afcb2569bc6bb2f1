/*
 * Runs after a receipt upload. It takes the selected waybill's newest photo URL, passes it to
 * fetchOriginalWayBill, and loads a 64 by 45 thumbnail into the recorded photo view with the bill
 * camera placeholder.
 */
package com.ralrotix.kongchepei.view;

import java.util.Map;

import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.image.PhotoType;

/*package*/ class WayBillListPhotoUploadRunnable implements Runnable {
	final WayBillListPhotoUploadListener outer;
	/*package*/ WayBillListPhotoUploadRunnable(WayBillListPhotoUploadListener outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		final Map map = outer.activity.selectedWayBill.getPaperCopyPhotoUrls();
		// the most recently added photo url
		final String selectedUrl = (String)map.get(Integer.toString(map.size() - 1));
		WayBillListActivity.fetchOriginalWayBill(outer.activity.selectedWayBill, selectedUrl);
		final GroupPhoto groupPhoto = new GroupPhoto(outer.activity, outer.activity.selectedWayBill.getObjectId(), PhotoType.WayBillReceipt, (map.size() - 1), selectedUrl);
		outer.activity.loadPhotoWithSize(outer.activity.photoView, groupPhoto.getUrl(64, 45), DrawableIds.bill_camera);
	}	
}
