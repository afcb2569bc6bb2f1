// Stand-in for MessageManager of the Getui push SDK. initialize gives this device a client id (made
// once, then kept in preferences) and broadcasts it to the app; deliverPayload (a test's own call,
// as the Getui service would on a push) broadcasts a payload. Both go to the app's own package with
// Getui's action "com.igexin.sdk.action.<app id>" (the package name stands for the app id) and extras
// "action" (10002 with "clientid", 10001 with "payload", "taskid", "messageid").
package com.igexin.slavesdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.igexin.sdk.aidl.Tag;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class MessageManager {
    static final int GET_MSG_DATA = 10001;
    static final int GET_CLIENTID = 10002;
    static final int SETTAG_SUCCESS = 0;
    static final int SETTAG_ERROR_UNBIND = 20004;
    static final int SETTAG_ERROR_NULL = 20006;

    private static MessageManager instance;
    private String clientId;
    private final Set<String> tags = new LinkedHashSet<String>();

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    private static Intent intentFor(Context context, int action) {
        Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", action);
        intent.putExtra("appid", context.getPackageName());
        return intent;
    }

    public void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.igexin.sdk", Context.MODE_PRIVATE);
        clientId = prefs.getString("clientid", null);
        // The id is a random local one, kept across runs, unlike Getui, whose service gets it from
        // its server.
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).commit();
        }
        Intent intent = intentFor(context, GET_CLIENTID);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    public int setTag(Context context, Tag[] tagArray) {
        if (clientId == null) {
            return SETTAG_ERROR_UNBIND;
        }
        if (tagArray == null) {
            return SETTAG_ERROR_NULL;
        }
        // Tags are only kept in memory, unlike Getui's setTag, which sends them to its server.
        tags.clear();
        for (Tag tag : tagArray) {
            tags.add(tag.getName());
        }
        return SETTAG_SUCCESS;
    }

    // Hands one pushed message (the JSON text of PushMessage.getData()) to the app's receiver.
    public void deliverPayload(Context context, String taskId, byte[] payload) {
        Intent intent = intentFor(context, GET_MSG_DATA);
        intent.putExtra("payload", payload);
        intent.putExtra("taskid", taskId);
        intent.putExtra("messageid", UUID.randomUUID().toString().replace("-", ""));
        context.sendBroadcast(intent);
    }
}
