/*
 * Checkbox listener that does nothing, so the box toggles freely with no side effects on the
 * waybill detail screen.
 */
package com.ralrotix.kongchepei.view;

import android.widget.CompoundButton;

/*package*/ class WayBillDetailNoOpCheckListener implements CompoundButton.OnCheckedChangeListener {
	final WayBillDetailActivity activity;
	/*package*/ WayBillDetailNoOpCheckListener(WayBillDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// do nothing
	}
}
