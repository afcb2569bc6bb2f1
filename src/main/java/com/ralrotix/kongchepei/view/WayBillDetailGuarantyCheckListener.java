/*
 * Guards the guaranty checkbox on the waybill detail screen. The box may stay checked only when
 * the current user has a guaranty card and the driver, if there is one, has one too.
 */
package com.ralrotix.kongchepei.view;

import android.widget.CompoundButton;

import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

/*package*/ class WayBillDetailGuarantyCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final WayBillDetailActivity activity;

	/*package*/ WayBillDetailGuarantyCheckListener(WayBillDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// If the current user has no card, a dialog offers to buy one, its confirm button
			// opens the agreement screen, and the box is reset.
			if (activity.currentUser.getGuarantyCard() == null) {
				ConfirmDialog optionDialog = new ConfirmDialog(activity,
						StringResources.confirm, 0, 0, false);
				optionDialog
						.setMessage(StringResources.buy_guarantycard_first);
				optionDialog.show();
				// set confirm button click listener
				GuarantyCardDialogClickListener clickListener = new GuarantyCardDialogClickListener(
						this, optionDialog);
				optionDialog.setConfirmListener(clickListener);
				// Resetting the box calls this listener again with isChecked false, which does
				// nothing, so the reset does not repeat.
				buttonView.setChecked(false);
			} else if (activity.driverUser != null && activity.driverUser.getGuarantyCard() == null) {
				ConfirmDialog optionDialog = new ConfirmDialog(activity,
						StringResources.confirm, 0, 0, false);
				optionDialog
						.setMessage(StringResources.notice_guarantycard_first);
				optionDialog.show();
				buttonView.setChecked(false);
			}			
		}
	}	
}
