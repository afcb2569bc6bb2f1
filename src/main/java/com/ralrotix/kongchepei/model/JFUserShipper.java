/*
 * Declares what a shipper can do on top of a plain user: keep its company name and latest freight,
 * publish freights, issue waybills to drivers or logistic groups, and query its waybills, freights
 * and nearby drivers. Each action and query returns void and reports its outcome through the
 * JFCallback or JFQueryResultListener passed in. ShipperProps supplies the short storage keys for
 * the shipper's own fields.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.common.JFFreightInfo;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFDriverFilter;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.JFWayBillFilter;

/**
 * Shipper-facing user API: publishes freights and issues waybills to drivers and logistic groups.
 */
public interface JFUserShipper extends JFUser {
	/**
	 * toString gives the short code, not the constant name, so keys built from a constant read
	 * "SA" or "SB", while name() still gives "Company".
	 */
	public static enum ShipperProps {
		Company("SA"),
		LatestFreight("SB");

		private String col;

		private ShipperProps(String c) {
			this.col = c;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	/**
	 * The getter returns the JFFreightInfo form, while the setter below takes a full JFFreight.
	 */
	public JFFreightInfo getLatestFreight();

	public void setLatestFreight(JFFreight freight);

	public void setCompanyName(String companyName);

	/**
	 * The two issueWayBill overloads are chosen at compile time by the waybill's static type, so a
	 * value typed only as JFWayBill needs a cast to one of the two subinterfaces.
	 */
	public void issueWayBill(JFWayBillShipperToDriver wayBill, JFCallback listener);

	public void issueWayBill(JFWayBillShipperToLogisticGroup wayBill, JFCallback listener);

	public void publishFreight(JFFreight newFreight, JFCallback callback);

	public void queryIssuedWayBill(JFWayBillFilter filter, JFQueryResultListener queryCallback);

	/**
	 * Only waybills created in the last 15 minutes.
	 */
	public void queryIssuedExpiredWayBill(JFWayBillFilter filter, JFQueryResultListener queryCallback);

	public void queryNearbyDrivers(JFDriverFilter filter, JFQueryResultListener queryCallback);

	/**
	 * Adds a search radius in kilometres to queryNearbyDrivers; the ByLoc form below also takes
	 * the point to search around.
	 */
	public void queryNearbyDriversWithinDistance(JFDriverFilter filter, JFQueryResultListener queryCallback, double distanceInKm);

	public void queryNearbyDriversWithinDistanceByLoc(JFDriverFilter filter, JFQueryResultListener queryCallback,
			double distanceInKm, JFGeoLocation geoLoc);

	public void queryPublishedFreights(JFFreightFilter filter, JFQueryResultListener queryCallback);
}
