/*
 * Last step of the arrival search. A found waybill is fetched in full by its object id and handed
 * to ArrivalReminderListener. A null result does nothing, and errors are only logged.
 */
package com.ralrotix.kongchepei.location.services;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.common.JFWayBillLightInfo;

class WayBillFoundCallback implements WayBillCallback {
	
	final JFBaiduPlaceUpdateService service;
	
	WayBillFoundCallback(JFBaiduPlaceUpdateService service) {
		this.service = service;
	}
	
	@Override
	public void onError(JFException e) {
		AppLogger.error("Failed to update the location ", e);
	}
	
	@Override
	public void onWayBillFound(JFWayBillLightInfo likelyWayBill) {
		if (likelyWayBill != null) {
			JFUserFactory userFactory = JFUserFactory.getInstance();
			// A one-element id array is passed, so ArrivalReminderListener needs to read only the
			// first result.
			userFactory.fetchObject(JFWayBill.class, new String[] {likelyWayBill.getWayBillObjectId()}, new ArrivalReminderListener(this));
		}
	}
}
