/*
 * Click listener bound to one waybill that passes that bill to the list activity's
 * startCallPolice.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

import com.ralrotix.kongchepei.model.JFWayBill;

/*package*/ class WayBillListBillClickListener implements View.OnClickListener {
	final WayBillListActivity activity;
	final JFWayBill bill;
	/*package*/ WayBillListBillClickListener(WayBillListActivity activity, JFWayBill bill) {
		this.activity = activity;
		this.bill = bill;
	}

	@Override
	public void onClick(View v) {
		activity.startCallPolice(bill);
	}

}
