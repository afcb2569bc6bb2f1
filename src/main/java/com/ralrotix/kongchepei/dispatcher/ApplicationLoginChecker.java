package com.ralrotix.kongchepei.dispatcher;

import com.ralrotix.kongchepei.common.LoginChecker;
import com.ralrotix.kongchepei.dispatcher.waybill.DispatcherSession;

class ApplicationLoginChecker implements LoginChecker {
	final KongchepeiDispatchApplication application;
	
	ApplicationLoginChecker(KongchepeiDispatchApplication application) {
		this.application = application;
	}

	@Override
	public boolean checkLogin(String actionName) {
		return DispatcherSession.checkUserLoggedIn(application);
	}
}
