package com.ralrotix.kongchepei.pushservice.getui;

import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.rpc.JFPushObjectRequest;
import com.ralrotix.network.http.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a payload through the push server for the app of one user type: to a single push channel,
 * to every user of a type, or to the users bound to a tag. Each call is one SendPushTask, whose
 * outcome reaches the callback.
 */
class PushProxy {
    static final String PUSH_MSG_PARAM = "getui_push_msg_param";
    /**
     * Relative path. post prefixes it with the HTTPS base URL from AppConfig.
     */
    static final String PUSH_URL = JFPushObjectRequest.PUSH_CONTEXT_ROOT + "pushMessage";

    /**
     * Sent as appType on every request. The userType passed to pushToUserType or pushToTagOfType
     * is a separate value.
     */
    private final JFUser.UserType appType;

    PushProxy(JFUser.UserType appType) {
        this.appType = appType;
    }

    void pushToChannel(String payload, String channel, PushSendCallback callback) {
        // The channel is the client id that JFGetuiPushReceiverImpl stores as a user's push
        // channel.
        Map param = createParam("pushMessageToSingleAction", payload);
        param.put("clientId", channel);
        post(param, callback);
    }

    void pushToUserType(String payload, JFUser.UserType userType, PushSendCallback callback) {
        Map param = createParam("pushMessageToAppAction", payload);
        param.put("userType", userType.toString());
        post(param, callback);
    }

    void pushToTag(String payload, String tag, PushSendCallback callback) {
        Map param = createParam("pushMessageToTagAction", payload);
        param.put("tag", tag);
        post(param, callback);
    }

    void pushToTagOfType(String payload, JFUser.UserType userType, String tag, PushSendCallback callback) {
        // Same action as pushToTag, with userType added to the parameters.
        Map param = createParam("pushMessageToTagAction", payload);
        param.put("tag", tag);
        param.put("userType", userType.toString());
        post(param, callback);
    }

    private Map createParam(String action, String payload) {
        // A new map per call, so separate pushes never share parameters.
        Map param = new HashMap();
        param.put("action", action);
        param.put("appType", appType.toString());
        param.put("transmissionContent", payload);
        return param;
    }

    private void post(Map param, PushSendCallback callback) {
        // The base URL is read on every post, so a changed AppConfig applies from the next push
        // on.
        PushConfig config = new PushConfig(AppConfig.getInstance().getHttpsUrl() + PUSH_URL);
        config.put(PUSH_MSG_PARAM, param);
        // One task per push, and its outcome reaches only the callback.
        new SendPushTask(config, callback).execute();
    }
}
