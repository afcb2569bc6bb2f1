/*
 * Boots the dispatcher app. The constructor passes the package name, the dispatcher user type and
 * the detail and front-page activities to the ActivityRegistry base, then stores itself in the
 * static instance. onCreate installs the login check for CallHelper and binds three group push
 * types to their handlers.
 */
package com.ralrotix.kongchepei.dispatcher;

import com.ralrotix.kongchepei.ActivityRegistry;
import com.ralrotix.kongchepei.common.CallHelper;
import com.ralrotix.kongchepei.dispatcher.main.DispatcherFrontPageActivity;
import com.ralrotix.kongchepei.dispatcher.settings.DispatcherUserDetailActivity;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDispatcherToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFRemoveDispatcherFromLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

public class KongchepeiDispatchApplication extends ActivityRegistry {
	
	/**
	 * Set in the constructor, so it stays null until Android creates the application object.
	 */
	public static KongchepeiDispatchApplication instance;
	
	public KongchepeiDispatchApplication() {
		super("com.ralrotix.kongchepei.dispatcher", JFUser.UserType.Dispatcher,
				DispatcherUserDetailActivity.class, DispatcherFrontPageActivity.class);
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		CallHelper.setPhoneFilter(new ApplicationLoginChecker(this));
		
		// Each registration maps one push message class to a listener that holds this application,
		// which the listener later uses to start activities or send broadcasts.
		PushServiceManager.getInstance().getHandlerRegistry().registerHandler(JFReplyDriverToLogisticGroupMessage.class, new ReplyDriverHandler(this));
		
		PushServiceManager.getInstance().getHandlerRegistry().registerHandler(JFInviteDispatcherToLogisticGroupMessage.class, new InviteDispatcherHandler(this));
		
		PushServiceManager.getInstance().getHandlerRegistry().registerHandler(JFRemoveDispatcherFromLogisticGroupMessage.class, new RemoveDispatcherHandler(this));
	}
}
