/*
 * Gates actions on login: accepts ignores the action name and returns
 * DispatcherSession.checkUserLoggedIn for the held application.
 */
package com.ralrotix.kongchepei.dispatcher;

import com.ralrotix.kongchepei.common.NumberFilter;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;

class ApplicationLoginChecker implements NumberFilter {
	final KongchepeiDispatchApplication application;
	
	ApplicationLoginChecker(KongchepeiDispatchApplication application) {
		this.application = application;
	}

	@Override
	public boolean accepts(String actionName) {
		return DispatcherSession.checkUserLoggedIn(application);
	}
}
