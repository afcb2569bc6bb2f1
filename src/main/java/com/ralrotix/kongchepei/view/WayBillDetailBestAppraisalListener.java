/*
 * Keeps the best-appraisal box exclusive: checking it unchecks the better and good boxes.
 * Unchecking it touches nothing, so all three boxes can end up off.
 */
package com.ralrotix.kongchepei.view;

import android.widget.CompoundButton;

/*package*/ class WayBillDetailBestAppraisalListener implements
		CompoundButton.OnCheckedChangeListener {
	final WayBillDetailActivity activity;
	/*package*/ WayBillDetailBestAppraisalListener(WayBillDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.betterAppraisalCheck.setChecked(false);
			activity.goodAppraisalCheck.setChecked(false);		
		}
	}
}
