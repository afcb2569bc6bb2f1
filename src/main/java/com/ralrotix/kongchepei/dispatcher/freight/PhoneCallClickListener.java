/*
 * Phone button handler for freight rows: when the dispatcher session has a group, it reads the
 * freight from the button's tag and calls its publisher; otherwise the tap does nothing.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.view.View;

import com.ralrotix.kongchepei.common.CallHelper;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFUser;

class PhoneCallClickListener implements View.OnClickListener {
	final DispatcherFreightFragment fragment;

	PhoneCallClickListener(DispatcherFreightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (DispatcherSession.hasGroup(fragment.getActivity())) {
			JFFreight freight = (JFFreight) v.getTag();
			JFUser shipper = freight.getPublisher();

			CallHelper.callUser(shipper);
		}

	}
}
