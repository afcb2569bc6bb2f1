/*
 * Runs the user's notification message query with the settings screen's current messageFilter. It
 * passes the resulting list straight to the given listener, on whatever thread runs this task.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFUser;

import java.util.List;

class NotificationQueryTask implements Runnable {
	final SystemNotifactionSetting setting;
	final JFUser user;
	final JFQueryResultListener listener;

	NotificationQueryTask(SystemNotifactionSetting setting, JFUser user,
			JFQueryResultListener listener) {
		this.setting = setting;
		this.user = user;
		this.listener = listener;
	}

	@Override
	public void run() {
		List messages = user
				.getNotificationMessages(setting.messageFilter);
		listener.onQueryResult(messages);
	}
}
