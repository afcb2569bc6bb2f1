/*
 * Opens the driver detail screen for the team member stored as the clicked view's tag. It passes
 * type 1, the team index, the driver's object id and interface class, and stores the member in
 * FreightHolder first. A view without a tag does nothing, and the steps mirror the fragment's
 * openDriverDetail for list rows.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;

class DriverDetailClickListener
		implements View.OnClickListener {
	DriverDetailClickListener(DispatcherMotorcadeFragment dispatcherMotorcadeFragment) {
		this.fragment = dispatcherMotorcadeFragment;
	}

	final DispatcherMotorcadeFragment fragment;

	@Override
	public void onClick(View view) {
		JFTeamMemberDriver driver = (JFTeamMemberDriver) view.getTag();
		if (driver != null) {
			Intent intent = new Intent(fragment.getActivity(), DispatcherDriverUserDetailActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("team", driver.getTeamIdx());
			intent.putExtra("objectId", driver.getDriver().getObjectId());
			intent.putExtra("objectClass", JFObjectFactory.getInstance().implToInterface(driver.getDriver().getClass()));
			FreightHolder.setSelectedDriver(driver);
			fragment.startActivity(intent);
		}
	}
}
