/*
 * On success, stores the user's start city as AppConfig's current city when the user is a
 * JFUserDriver with a non-null start city. Server and user errors are ignored.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

class StartCityCallback implements JFCallback {
	final BaseLaunchActivity owner;
	final JFUser user;

	StartCityCallback(BaseLaunchActivity base, JFUser user) {
		this.owner = base;
		this.user = user;
	}

	@Override
	public void onSuccess() {
		// Non-driver users, and drivers without a start city, leave the current city unchanged.
		if (user instanceof JFUserDriver) {
			JFUserDriver driver = (JFUserDriver) user;
			JFCityLocation c = driver.getStartCity();
			if (c != null)
				AppConfig.setCurrentCity(c);
		}
	}

	@Override
	public void onServerError(JFIOException ex) {
	}

	@Override
	public void onUserError(JFUserException ex) {
	}
}
