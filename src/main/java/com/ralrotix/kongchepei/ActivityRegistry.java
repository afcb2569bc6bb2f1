/*
 * Sets up app-wide services when the Android process starts and tears them down on termination, as
 * the base Application class that concrete apps extend. A subclass constructor passes its package
 * name, user type and splash and login screens into the common configuration before any lifecycle
 * callback runs. onCreate publishes the application context first, then starts remote services,
 * the Baidu map manager and geocoder, local preferences and call handling, and registers one push
 * listener per push message class. Static fields hold the context, the current main screen and a
 * reload target that other code sets and reads.
 */
package com.ralrotix.kongchepei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.format.Time;

import com.baidu.mapapi.BMapManager;
import com.ixsavo.InstallationInfo;
import com.ixsavo.RemoteService;
import com.ralrotix.kongchepei.image.DiskCache;
import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.CallHelper;
import com.ralrotix.kongchepei.common.CommandExecutor;
import com.ralrotix.kongchepei.common.ShakeSoundPlayer;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.data.DataService;
import com.ralrotix.kongchepei.prefs.LocalPreferenceStore;
import com.ralrotix.kongchepei.location.BaiduGeocoder;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.pushmessage.JFAnswerLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFAskLocationMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.model.pushmessage.JFRemoveDispatcherFromLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFRemoveDriverFromLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyCloseWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyDispatcherToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFReplyWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFWelcomeMessage;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;
import com.ralrotix.kongchepei.view.SystemNotifactionSetting;
import com.ralrotix.kongchepei.view.tabs.Reloadable;

public abstract class ActivityRegistry extends Application {
    private static Context appContext;
	/**
	 * Reload target shared across the app through the static accessors below; null until some code
	 * sets it.
	 */
	private static Reloadable messageHandler;
	
    private static Boolean lock = false;
    private static Activity currentActivity;

    /**
     * Process start time in whole seconds, fixed once when the class loads.
     */
    private static long startTimeSeconds;
    /**
     * Created by the first initMap and reused if already set; destroyMap releases it and sets it
     * back to null, so a later initMap builds a new one.
     */
    public BMapManager mapManager = null;

    static {
         Time timeNow = new Time();
         timeNow.setToNow();
        startTimeSeconds = timeNow.toMillis(false); // starting time
        // Integer division drops the millisecond remainder, so 1,234,567 ms becomes 1,234 s.
        startTimeSeconds = startTimeSeconds / 1000;
    }

    /**
     * Runs when Android instantiates the subclass, before onCreate, and stores the four values in
     * the shared configuration.
     */
    protected ActivityRegistry(String packageName, JFUser.UserType userType, Class splashActivity, Class loginActivity) {
        AppConfig.setPackageName(packageName);
        AppConfig.setUserType(userType);
        AppConfig.setSplashActivity(splashActivity);
        AppConfig.setLoginActivity(loginActivity);
    }

	/**
	 * Null until onCreate stores the application context.
	 */
	public static Context getAppContext() { return appContext; }
	/**
	 * The main screen while it exists (it sets itself on create, null on destroy), for results that arrive
	 * after their own screen has gone; null otherwise.
	 */
	public static Activity getCurrentActivity() { return currentActivity; }
	public static void setCurrentActivity(Activity activity) { currentActivity = activity; }
	public static void setMessageHandler(Reloadable messageHandler) {
		ActivityRegistry.messageHandler = messageHandler;
	}
	public static Reloadable getMessageHandler() { return messageHandler; }

    /**
     * Initializes the remote service client and applies the default access-control setting, then
     * uses this installation's id as the session id.
     */
    private void initServices() {
        RemoteService.initialize(this, "", "");
        JFObjectFactory.getInstance().setDefaultACL();
        String installationId = InstallationInfo.getInstance().getInstallationId();
        AppConfig.setSessionId(installationId);
        AppLogger.debug("Installation id is:" + installationId);
    }

    private void cleanupResources() {
    }

    private void initDataService() {
        LocalPreferenceStore.getInstance().init(getApplicationContext());
    }

    /**
     * Creates the map manager if absent and starts it with a NetworkStateListener that reports
     * network errors. It then hands the manager to the geocoder, so the geocoder needs initMap to
     * have run first.
     */
    private void initMap() {
        Context context = this.getApplicationContext();
        if (mapManager == null) {
            mapManager = new BMapManager(context);
        }
        if (!mapManager.init("", new NetworkStateListener(context))) {
        }

        BaiduGeocoder.getInstance().init(mapManager);
    }

    /**
     * The null check makes a second call do nothing; afterwards mapManager is null.
     */
    private void destroyMap() {
        if (mapManager != null) {
            mapManager.destroy();
            mapManager = null;
        }

    }

    /**
     * Registers one listener per push message class with the push service. The five welcome and
     * logistic-group membership types each get their own BroadcastPushHandler instance, which only
     * bumps a counter and broadcasts on click. Also sets the screen used as the home activity.
     */
    private void registerPushHandlers() {
        AppConfig.setHomeActivity(SystemNotifactionSetting.class);
        PushServiceManager.getInstance().getHandlerRegistry().registerHandler(JFInviteWayBillMessage.class, new InviteWayBillPushHandler(this));
        PushServiceManager.getInstance().getHandlerRegistry().registerHandler(JFReplyWayBillMessage.class, new WayBillReplyHandler(this));
        PushServiceManager.getInstance().getHandlerRegistry().registerHandler(JFReplyCloseWayBillMessage.class, new CloseWayBillPushHandler(this));
        PushServiceManager.getInstance().getHandlerRegistry().registerHandler(JFWelcomeMessage.class, new BroadcastPushHandler(this));
        PushServiceManager.getInstance().getHandlerRegistry().registerHandler(JFRemoveDispatcherFromLogisticGroupMessage.class, new BroadcastPushHandler(this));
        PushServiceManager.getInstance().getHandlerRegistry().registerHandler(JFRemoveDriverFromLogisticGroupMessage.class, new BroadcastPushHandler(this));
        PushServiceManager.getInstance().getHandlerRegistry().registerHandler(JFReplyDispatcherToLogisticGroupMessage.class, new BroadcastPushHandler(this));
        PushServiceManager.getInstance().getHandlerRegistry().registerHandler(JFReplyDriverToLogisticGroupMessage.class, new BroadcastPushHandler(this));
        PushServiceManager.getInstance().getHandlerRegistry().registerHandler(JFAskLocationMessage.class, new AskLocationHandler(this));
        PushServiceManager.getInstance().getHandlerRegistry().registerHandler(JFAnswerLocationMessage.class, new AnswerLocationHandler(this));
    }
	
	@Override
	public void onCreate() {
        super.onCreate();

		// Stored first so that getAppContext returns the context to everything started below.
		appContext = getApplicationContext();

        AppConfig.setAppContext(appContext);
        PushServiceManager.getInstance().setContext(appContext);
        JFPushMessageFactory.getInstance().setApplicationContext(appContext);
        CityLookup.init(appContext);

        initServices();
        initMap();
        initDataService();
        CallHelper.getInstance(this).register();

        // Wakes one thread waiting on lock, if there is one, once the services above are up and
        // before push handlers are registered.
        synchronized (lock) {
            lock.notify();
        }

        registerPushHandlers();

        DiskCache.init(this);
        ShakeSoundPlayer.init(this);

        // Runs only when animation is enabled: the executor is started before init receives the
        // context, and onTerminate stops it under the same flag.
        if (AppConfig.enableAnimation) {
            CommandExecutor.getInstance().start();
            CommandExecutor.getInstance().init(appContext);
        }

        if (AppConfig.showTips) {
            if (DataService.getInstance() != null) {
            }
        }

        AppLogger.debug("Kongchepei Application created!");
	}
	
	@Override
	public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so this cleanup does not run on
        // production devices.
        AppLogger.debug("Kongchepei Application terminated!");

        if (AppConfig.enableAnimation) {
            CommandExecutor.getInstance().stop();
        }

        ShakeSoundPlayer.release();

        // Stops the geocoder while the map manager it was given is still alive.
        BaiduGeocoder.getInstance().stop();

        destroyMap();

        cleanupResources();

        CallHelper.getInstance(this).unregister();

        CityLookup.getInstance().close();

        // Framework teardown runs last, after every resource above is released.
        super.onTerminate();
	}
	
}
