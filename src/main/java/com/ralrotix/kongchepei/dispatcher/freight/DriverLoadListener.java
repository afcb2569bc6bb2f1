/*
 * Handles the team-driver query started by LoadDriversTask for the waybill screen. A non-empty
 * result makes the first driver the only entry in driverIds and its plate text the first truck,
 * stores every driver in driverList and refreshes the freight views. The progress dialog is
 * cancelled on success, on an empty result and on failure alike.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.view.CityQueryText;

import java.util.ArrayList;
import java.util.List;

class DriverLoadListener implements JFQueryResultListener {
	final LoadDriversTask task;

	DriverLoadListener(LoadDriversTask task) {
		this.task = task;
	}

	@Override
	public void onQueryFailed(JFException e) {
		task.activity.refreshFreightViews();
		task.activity.cancelDialog();
	}

	@Override
	public void onQueryResult(List results) {
		// A null or empty result leaves the earlier driver fields as they were.
		if (results != null && results.size() > 0) {
			JFUserDriver driver = ((JFTeamMemberDriver) results.get(0))
					.getDriver();

			task.activity.driverIds = new ArrayList<String>();
			task.activity.driverIds.add(driver.getObjectId());
			task.activity.firstTruck = CityQueryText.getPlateText(driver
					.getTruckPlate());

			task.activity.driverList = new ArrayList<JFUserDriver>();
			for (int i = 0; i < results.size(); i++) {
				driver = ((JFTeamMemberDriver) results.get(i)).getDriver();
				task.activity.driverList.add(driver);
			}

			task.activity.refreshFreightViews();
		}

		task.activity.cancelDialog();
	}
}
