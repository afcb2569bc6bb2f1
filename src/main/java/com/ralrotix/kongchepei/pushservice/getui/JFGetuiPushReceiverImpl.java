package com.ralrotix.kongchepei.pushservice.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.pushservice.PushMessage;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;
import com.ralrotix.kongchepei.pushservice.impl.HandlerRegistryImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives what the Getui service broadcasts to the app: the client id of this device, which
 * becomes the push channel of the user, and the payloads of pushed messages, which are decoded
 * and handed to the handler registry.
 */
public class JFGetuiPushReceiverImpl extends BroadcastReceiver {
    static final String CMD_ACTION = "action";
    /**
     * Values of the "action" extra that the Getui service sets on its broadcasts.
     */
    static final int GET_MSG_DATA = 10001;
    static final int GET_CLIENTID = 10002;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast without extras carries neither a payload nor a client id.
        if (bundle == null) {
            return;
        }
        // getInt returns 0 when "action" is absent. No case matches 0, so such a broadcast is
        // ignored.
        switch (bundle.getInt(CMD_ACTION)) {
            case GET_MSG_DATA:
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // new String(byte[]) decodes with the platform default charset, which is UTF-8
                    // on Android.
                    onMessageData(new String(payload));
                }
                break;
            case GET_CLIENTID:
                onClientId(context, bundle.getString("clientid"));
                break;
        }
    }

    void onMessageData(String data) {
        try {
            // Only JSONException is caught. An unchecked exception from decoding or from the
            // handler propagates out of onReceive.
            PushMessage msg = JFPushMessageFactory.getInstance().decodeMessage(null, new JSONObject(data));
            ((HandlerRegistryImpl) PushServiceManager.getInstance().getHandlerRegistry()).handleMessage(msg);
        } catch (JSONException e) {
            AppLogger.error("Dropped a push payload that is not JSON: " + data, e);
        }
    }

    /**
     * The channel is kept under "user_id" for users signing up later, and stored on the current
     * user when it changed.
     */
    void onClientId(Context context, String clientId) {
        if (clientId == null) {
            return;
        }
        // Saved before any user check, so it is kept even when nobody is logged in.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("user_id", clientId).commit();
        JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
        // The save is skipped when the same client id arrives again. A null current channel
        // differs from any id, so it is always replaced.
        if (user != null && user.isAuthenticated() && !clientId.equals(user.getPushChannel())) {
            user.setPushChannel(clientId);
            user.saveInBackground(new PushChannelUpdateCallback(this, clientId));
        }
    }
}
