/*
 * Result contract for the arrival search: a matching waybill or null, or an error.
 */
package com.ralrotix.kongchepei.location.services;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.model.common.JFWayBillLightInfo;

interface WayBillCallback {
	public abstract void onWayBillFound(JFWayBillLightInfo wayBill);
	public abstract void onError(JFException e);
}
