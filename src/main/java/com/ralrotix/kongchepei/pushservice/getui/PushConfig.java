package com.ralrotix.kongchepei.pushservice.getui;

import java.util.HashMap;

/**
 * Settings of one push request: the URL it is posted to, and under "getui_push_msg_param" the map
 * of parameters that SendPushTask turns into the request body.
 */
class PushConfig extends HashMap {
    /**
     * Held as a field, not a map entry, so a put on the map cannot replace it.
     */
    final String url;

    PushConfig(String url) {
        this.url = url;
    }
}
