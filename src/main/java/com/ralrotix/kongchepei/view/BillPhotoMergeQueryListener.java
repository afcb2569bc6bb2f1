/*
 * Query callback that copies every entry of a given URL map into the first returned waybill's
 * paper-copy map and saves the bill in the background. Empty results and failed queries change
 * nothing.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFWayBill;

import java.util.List;
import java.util.Map;
import java.util.Set;

final class BillPhotoMergeQueryListener implements JFQueryResultListener {
	final Map photoUrlsToCopy;
	BillPhotoMergeQueryListener(Map photoUrlsToCopy) {
		this.photoUrlsToCopy = photoUrlsToCopy;
	}
	
	@Override
	public void onQueryResult(List objects) {
		if (objects == null || objects.size() == 0) {
			return;
		}
	
		JFWayBill bill = (JFWayBill)objects.get(0);
		Map photoUrls = bill.getPaperCopyPhotoUrls();
		Set<Map.Entry> entries = (Set<Map.Entry>)photoUrlsToCopy.entrySet();
		for (Map.Entry e : entries) {
			// Existing keys are overwritten rather than appended to. Each key and value is cast to
			// String, so any other type throws ClassCastException.
			photoUrls.put((String)e.getKey(), (String)e.getValue());
		}
		// save the updated bill
		bill.saveInBackground(null);
	}

	@Override
	public void onQueryFailed(JFException e) {
		// nothing right now
	}
}
