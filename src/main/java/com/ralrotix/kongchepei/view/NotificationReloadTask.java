/*
 * Loads further notifications by changing the shared messageFilter in place. It turns off
 * setClearCachedResult and sets skip to the number of rows the adapter already holds, then queries
 * and passes the list to the listener.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFUser;

import java.util.List;

class NotificationReloadTask implements Runnable {
	final SystemNotifactionSetting setting;
	final JFUser user;
	final JFQueryResultListener listener;

	NotificationReloadTask(SystemNotifactionSetting setting, JFUser user,
			JFQueryResultListener listener) {
		this.setting = setting;
		this.user = user;
		this.listener = listener;
	}

	@Override
	public void run() {
		setting.messageFilter.setClearCachedResult(false);
		// Example: with 20 rows in the adapter, skip is set to 20. That setting stays on the
		// filter for later queries that use it.
		int skip = setting.adapter.getCount();
		setting.messageFilter.setSkip(skip);
		List messages = user
				.getNotificationMessages(setting.messageFilter);
		listener.onQueryResult(messages);
	}
}
