/*
 * Sets up the Getui SDK on the device and subscribes it to a single tag derived from the user's
 * object id. register must run before bindAlias, because bindAlias uses the context that register
 * stores.
 */
package com.ralrotix.kongchepei.pushservice.getui;

import android.content.Context;

import com.igexin.sdk.aidl.Tag;
import com.igexin.slavesdk.MessageManager;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.model.parse.JFLogisticGroupProxy;
import com.ralrotix.kongchepei.pushservice.PushRegistrar;

public class GetuiPushRegistrar implements PushRegistrar {
    private Context context;
    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void register(Context context, JFCallback callback) {
        this.context = context;
        MessageManager.getInstance().initialize(context);
        // Success is reported as soon as initialize returns, without waiting for any SDK result. A
        // null callback is allowed.
        if(callback!=null) callback.onSuccess();
    }

    @Override
    public void bindAlias(String userObjectId) {
        // The setTag call sends a one-element array, so after each call this device is subscribed
        // only to the tag computed from userObjectId.
        Tag[] tag = {new Tag()};
        tag[0].setName(JFLogisticGroupProxy.getAllDriverTag(userObjectId));
        MessageManager.getInstance().setTag(context, tag);
    }

    @Override
    public void unbindAlias(String userObjectId) {}
}
