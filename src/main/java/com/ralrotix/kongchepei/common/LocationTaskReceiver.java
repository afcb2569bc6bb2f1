/*
 * Broadcast receiver that answers location requests other users sent through the push service. On
 * the role-specific request intent it looks up the current location and, when a real one is known,
 * replies to that stored request at once; otherwise it starts the place update service. On the
 * update-user-location intent it walks every unread RequestLocation message and replies with the
 * logged-in user's stored location. Each reply goes through handleRequest, which sends a
 * JFAnswerLocationMessage to the request's sender and marks the request Read, taking it out of the
 * pending list.
 */
package com.ralrotix.kongchepei.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.location.services.JFBaiduPlaceUpdateService;
import com.ralrotix.kongchepei.model.JFDefaultNoWaitCallback;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;
import com.ralrotix.kongchepei.model.pushmessage.JFAnswerLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFAskLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushMessageStatus;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationTaskReceiver extends BroadcastReceiver {
	
	/**
	 * Nothing is sent when the id is empty or the store returns no message for it. An
	 * IllegalArgumentException raised while looking up or replying is logged and swallowed.
	 */
	private void handleRequest(String messageId, JFGeoLocation location) {
		if (!TextUtils.isEmpty(messageId)) {
			try {
			    JFAskLocationMessage requestMessage = 
			    		(JFAskLocationMessage) PushServiceManager.getInstance().getMessageStore().getMessageById(messageId);
			    
			    if (requestMessage != null) {
					JFAnswerLocationMessage replyMessage = 
							(JFAnswerLocationMessage)JFPushMessageFactory.getInstance().createMessage(JFAnswerLocationMessage.class);
			
					JFUser loginUser = JFUserFactory.getInstance().getCurrentLoginUser(); 
					replyMessage.setSender(loginUser);
					// The reply goes back to whoever sent the request, from the current logged-in
					// user.
					replyMessage.setReceiver(requestMessage.getSenderInfo());
					
					replyMessage.setLocationInfo(location);
					
		            // The send does not block; completion is left to the no-wait callback tagged
		            // "reply location".
		            PushServiceManager.getInstance().getPushSender().sendWithCallback(replyMessage, new JFDefaultNoWaitCallback("reply location"));
		            
					AppLogger.debug( "Reply user location to the sender: lat is " + Double.toString(location.getLatitude()) 
							+ ", lon is " + Double.toString(location.getLongitude()));

			        // Marking Read after sending removes the request from
			        // getPendingLocationRequests, whose filter selects only Unread messages.
			        PushServiceManager.getInstance().getMessageStore().updateStatus(messageId, PushMessageStatus.Read);
			    }			    
			} catch(IllegalArgumentException e) {
			    AppLogger.error( "Request location message("+ messageId +") not found.", e);	
			}
		}
	}
	
	/**
	 * Shipper is tested first, then dispatcher, then driver, so a user that is an instance of more
	 * than one of these types gets the first match. With no user or no matching role, the result
	 * is an empty string.
	 */
	private String getRequestAction() {
		String requestAction = "";
		
		JFUser currentLoginUser = JFUserFactory.getInstance().getCurrentLoginUser(); 
		if (currentLoginUser != null) {
			if (currentLoginUser instanceof JFUserShipper) {
				requestAction = "kongchepei.INTENT_REQUEST_SHIPPER_LOCATION";
			} else if (currentLoginUser instanceof JFUserDispatcher) {
				requestAction = "kongchepei.INTENT_REQUEST_DISPATCHER_LOCATION";

			} else if (currentLoginUser instanceof JFUserDriver) {
				requestAction = "kongchepei.INTENT_REQUEST_DRIVER_LOCATION";
			}
		}
		
		return requestAction;
	}
	
	/**
	 * Returns a new list of the store's unread RequestLocation messages, each cast to
	 * JFAskLocationMessage.
	 */
	public List getPendingLocationRequests() {
		JFPushMessageFilter filter = new JFPushMessageFilter();
		filter.setMessageType(JFPushMessageType.RequestLocation);
		filter.setSearchType(JFPushMessageFilter.SEARCH_BY_MESSAGE_TYPE);
		filter.addMessageState(PushMessageStatus.Unread);
		
		List messages = PushServiceManager.getInstance().getMessageStore().listMessages(filter);
		
		List results = new ArrayList(messages.size());
		for(Iterator iter = messages.iterator(); iter.hasNext();){
			PushMessage message = (PushMessage)iter.next();
			results.add((JFAskLocationMessage) message);
		}
		return results;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The expected action is recomputed on every broadcast, so a change of logged-in user
		// changes which request action this branch accepts.
		if (intent.getAction().equals(getRequestAction())) {
			AppLogger.debug( "Request user location intent received.");

		    String messageId = intent.getStringExtra("messageId");			
			if (!TextUtils.isEmpty(messageId)){
			    JFGeoLocation location = LocationHelper.getCurrentLocation(context);

				// A dummy location counts as unknown. In that case no reply is sent, and the
				// request stays Unread, so the update-location branch below can answer it later.
				if (location != null && !location.isDummyLocation()) {
				    handleRequest(messageId, location);	
				} else{
					AppLogger.debug( "LocationTaskReceiver: start baidu to get current location.");
		            Intent intent1 = new Intent(context, JFBaiduPlaceUpdateService.class);
		            context.startService(intent1);
				}
			}
		} else if (intent.getAction().equals("kongchepei.INTENT_UPDATE_USER_LOCATION")) {
			AppLogger.debug( "LocationTaskReceiver: update user location intent received.");
			
			List messages = getPendingLocationRequests();
			if (messages != null) {
				for (Iterator iter = messages.iterator(); iter.hasNext();) {
					JFAskLocationMessage message = (JFAskLocationMessage)iter.next();
					// Takes the location stored on the logged-in user for each message, rather
					// than asking LocationHelper.
					JFGeoLocation location = JFUserFactory.getInstance().getCurrentLoginUser().getLocation();
					handleRequest(message.getMessageId(), location);
				}
			    messages.clear();	
			}
		}
	}

}
