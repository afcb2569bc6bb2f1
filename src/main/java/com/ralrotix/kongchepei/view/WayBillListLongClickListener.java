/*
 * Long-click listener that does the same as the row click. It stops and resets any active capture
 * helper, records the bill and image view on the list activity, and starts receipt capture.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;
import android.widget.ImageView;

import com.ralrotix.kongchepei.model.JFWayBill;

/*package*/ class WayBillListLongClickListener implements View.OnLongClickListener {
	final WayBillListActivity activity;
	final JFWayBill bill;
	final ImageView imageView;
	/*package*/ WayBillListLongClickListener(WayBillListActivity activity, JFWayBill bill, ImageView iv) {
		this.activity = activity;
		this.bill = bill;
		this.imageView = iv;
	}

	@Override
	public boolean onLongClick(View v) {
		if (activity.receiptPhotoHelper != null) {
        	activity.receiptPhotoHelper.stop();
        	activity.receiptPhotoHelper.reset();
        }
    	activity.selectedWayBill = bill;
    	activity.photoView = imageView;
        activity.startReceiptCapture(activity.photoView);
        // Returning true consumes the long press, so Android does not also deliver a click for it.
        return true;
	}
}
