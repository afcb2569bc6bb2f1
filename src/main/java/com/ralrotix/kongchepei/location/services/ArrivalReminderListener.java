/*
 * Handles the full waybill fetched for the arrival search. If it is not yet marked as arrived, it
 * is flagged and saved, a reply-remind push message built from its details is sent to the
 * logged-in user, and WayBillDetailActivity is opened for it. Empty results, waybills already
 * marked as arrived and failed fetches do nothing.
 */
package com.ralrotix.kongchepei.location.services;

import android.content.Intent;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyRemindWayBillMessage;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;
import com.ralrotix.kongchepei.view.WayBillDetailActivity;

import java.util.List;

class ArrivalReminderListener implements JFQueryResultListener {
	final WayBillFoundCallback callback;
	
	ArrivalReminderListener(WayBillFoundCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onQueryFailed(JFException error) {
		
	}
	
	@Override
	public void onQueryResult(List result) {
		// Only the first row is read; WayBillFoundCallback fetches with a one-element id array.
		if (result.size() > 0) {
			JFWayBill waybill = (JFWayBill) result.get(0);
			// The arrived flag set just below is what keeps later fixes near the same destination
			// from repeating the reminder for this waybill.
			if (!waybill.isDestinationArrived()) {
				waybill.destinationArrived(true);
				waybill.saveInBackground(null);
				
				JFReplyRemindWayBillMessage replyRemind = (JFReplyRemindWayBillMessage) JFPushMessageFactory.getInstance().createMessage(JFReplyRemindWayBillMessage.class);
				replyRemind.copyWaybillInfo(waybill);
				replyRemind.setReceiver(JFUserFactory.getInstance().getCurrentLoginUser());
				PushServiceManager pushMgr = PushServiceManager.getInstance();
				pushMgr.getPushSender().send(replyRemind);
				
				// The activity is started from a service's application context rather than from an
				// activity, which is why FLAG_ACTIVITY_NEW_TASK is added below.
				Intent intent = new Intent(callback.service.getApplicationContext(), WayBillDetailActivity.class);
				intent.putExtra("objectId", waybill.getObjectId());
				intent.putExtra("remindCloseWaybill", true);
				intent.putExtra("userAutoAppraise", true);
				intent.putExtra("objectClass", waybill.getWayBillType().getWayBillTypeClass());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				// start the activity to display the reminder
				callback.service.getApplication().startActivity(intent);
			}
		}
	}
}
