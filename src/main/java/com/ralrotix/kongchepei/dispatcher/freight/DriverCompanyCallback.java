/*
 * Callback that, on success, writes the current logistic group's name into the waybill screen's
 * driver company view.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.widget.TextView;

import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.model.JFDefaultNoWaitCallback;

class DriverCompanyCallback extends JFDefaultNoWaitCallback {
	final DispatcherCreateWaybillActivity activity;
	
	DriverCompanyCallback(DispatcherCreateWaybillActivity activity1, String method) {
		super(method);
		activity = activity1;
	}
	
	@Override
	public void onSuccess() {
        TextView companyView = (TextView) activity.findViewById(R.id.driver_company_view);
        // Reads the logisticGroup field of the activity at callback time.
        companyView.setText(activity.logisticGroup.getGroupName());
	}
}
