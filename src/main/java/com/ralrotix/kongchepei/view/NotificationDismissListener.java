/*
 * Reacts to a dismissed notification row. It marks that push message Read in the push service's
 * message store, removes the row from the settings adapter and notifies the adapter so the list
 * redraws.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageStatus;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

class NotificationDismissListener implements OnItemDismissListener {

	final SystemNotifactionSetting setting;

	NotificationDismissListener(SystemNotifactionSetting s) {
		setting = s;
	}

	@Override
	public void onItemDismissed(int position) {
		// Positions outside the adapter's current range are ignored.
		if (position >= 0 && position < setting.adapter.getCount()) {
			PushMessage pushMessage = (PushMessage) setting.adapter.getItem(position);
			// The status is updated before removal, while the position still points at this
			// message.
			PushServiceManager.getInstance().getMessageStore().updateStatus(pushMessage.getMessageId(), PushMessageStatus.Read);
			setting.adapter.removeItem(position);
			setting.adapter.notifyDataSetChanged();
		}
	}
}
