/*
 * Query callback that appends one photo URL to the first returned waybill's paper-copy map and
 * saves the bill in the background. A null or empty result, or a failed query, changes nothing.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFWayBill;

import java.util.List;
import java.util.Map;

final class BillPhotoAddQueryListener implements JFQueryResultListener {
	final String photoUrl;
	BillPhotoAddQueryListener(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	
	@Override
	public void onQueryResult(List objects) {
		if (objects == null || objects.size() == 0) {
			return;
		}
	
		JFWayBill bill = (JFWayBill)objects.get(0);
		Map photoUrls = bill.getPaperCopyPhotoUrls();
		// The new key is the map's current size, so keys "0" and "1" give "2". This assumes the
		// keys run from "0" without gaps.
		photoUrls.put(Integer.toString(photoUrls.size()), photoUrl);
		// save the updated bill
		bill.saveInBackground(null);
	}

	@Override
	public void onQueryFailed(JFException e) {
		// nothing right now
	}
}
