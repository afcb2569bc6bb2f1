/*
 * Handles a team-driver query for the waybill screen without any dialog. A non-empty result
 * selects the first driver and its plate, stores every driver and refreshes the views; an empty
 * result calls refreshLater instead, and a failure only refreshes.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.view.CityQueryText;

import java.util.ArrayList;
import java.util.List;

class DriverQueryListener implements JFQueryResultListener {
	final DispatcherCreateWaybillActivity activity;

	DriverQueryListener(DispatcherCreateWaybillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryFailed(JFException e) {
		activity.refreshFreightViews();
	}

	@Override
	public void onQueryResult(List results) {
		if (results != null && results.size() > 0) {
			JFUserDriver driver = ((JFTeamMemberDriver) results.get(0)).getDriver();

			activity.driverIds = new ArrayList<String>();
			activity.driverIds.add(driver.getObjectId());
			activity.firstTruck = CityQueryText
					.getPlateText(driver.getTruckPlate());

			// driverList includes the first driver as well, in result order.
			activity.driverList = new ArrayList<JFUserDriver>();
			for (int i = 0; i < results.size(); i++) {
				driver = ((JFTeamMemberDriver) results.get(i)).getDriver();
				activity.driverList.add(driver);
			}

			activity.refreshFreightViews();
		} else {
			activity.refreshLater();
		}
	}
}
