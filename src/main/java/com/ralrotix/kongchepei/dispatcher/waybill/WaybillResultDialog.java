/*
 * Runnable that shows a waybill-creation alert on the application context, using the confirm
 * label. It chooses the success or failure message from the flag given at construction.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.view.CityQueryText;

class WaybillResultDialog implements Runnable {
	
	final IssueWaybillToShipper owner;
	final boolean success;
	
	WaybillResultDialog(IssueWaybillToShipper owner, boolean success) {
		this.owner = owner;
		this.success = success;
	}

	@Override
	public void run() {
		if (success) {
			CityQueryText.showAlertById(ActivityRegistry.getAppContext(), 0,
					R.string.label_create_waybill_success, R.string.confirm,
					0, 0, false, false);
		}
		else {
			CityQueryText.showAlertById(ActivityRegistry.getAppContext(), 0,
					R.string.label_create_waybill_fail, R.string.confirm,
					0, 0, false, false);
		}
		
	}

}
