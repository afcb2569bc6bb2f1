/*
 * Process-wide holder that lazily builds and then reuses one instance each of the push sender,
 * registrar, handler registry, notification helper, message store, phone info provider and waybill
 * cache. Most of these take the stored Context when first built, so setContext must be called
 * before their getters.
 */
package com.ralrotix.kongchepei.pushservice;

import android.content.Context;

import com.ralrotix.kongchepei.pushservice.getui.GetuiPushRegistrar;
import com.ralrotix.kongchepei.pushservice.getui.GetuiPushSender;
import com.ralrotix.kongchepei.pushservice.impl.HandlerRegistryImpl;
import com.ralrotix.kongchepei.pushservice.impl.PushMessageStoreImpl;

public class PushServiceManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PushServiceManager instance;

    private Context context;
    private PushMessageSender pushSender;
    private PhoneInfoProvider phoneInfoProvider;
    private PushHandlerRegistry handlerRegistry;
    private PushRegistrar registrar;
    private NotificationHelper notificationHelper;
    private PushMessageStore messageStore;
    private WayBillCache waybillCache;

    private PushServiceManager() {
    }

    public static PushServiceManager getInstance() {
        if (instance == null) {
            instance = new PushServiceManager();
        }
        
        return instance;
    }

    /**
     * Only objects built after this call see the new context; those already created keep the
     * context they were given.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Sender and registrar are built without a context, so these two getters work before
     * setContext.
     */
    public PushMessageSender getPushSender() {
        if (this.pushSender == null) {
            this.pushSender = new GetuiPushSender();
        }
        return this.pushSender;
    }

    public PhoneInfoProvider getPhoneInfoProvider() {
        if (this.phoneInfoProvider == null) {
            this.phoneInfoProvider = new PhoneInfoProvider(this.context);
        }
        
        return this.phoneInfoProvider;
    }

    public PushHandlerRegistry getHandlerRegistry() {
        if (this.handlerRegistry == null) {
            this.handlerRegistry = new HandlerRegistryImpl(this.context);
        }
        
        return handlerRegistry;
    }

    public PushRegistrar getRegistrar() {
        if (this.registrar == null) {
            this.registrar = new GetuiPushRegistrar();
        }
        
        return this.registrar;
    }

    public NotificationHelper getNotificationHelper() {
        if (this.notificationHelper == null) {
            this.notificationHelper = new NotificationHelper(this.context);
        }
        
        return this.notificationHelper;
    }

    public PushMessageStore getMessageStore() {
        if (this.messageStore == null) {
            this.messageStore = new PushMessageStoreImpl(this.context);
        }

        return messageStore;
    }
    
    public WayBillCache getWayBillCache() {
    	if (this.waybillCache == null) {
    		this.waybillCache = new WayBillCache(this.context);
    	}
    	return waybillCache;
    }
}
