// Stand-in for BMapManager of the Baidu Map SDK v2: the process-wide map engine. Keeps the
// context, the key and whether the engine runs; map searches read their context from it.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private Context context;
    private String key;
    private MKGeneralListener listener;
    private boolean started;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(String strKey, MKGeneralListener listener) {
        this.key = strKey;
        this.listener = listener;
        return context != null;
    }

    // Starting needs a preceding init.
    public boolean start() {
        if (key == null) {
            return false;
        }
        started = true;
        return true;
    }

    public boolean stop() {
        boolean wasStarted = started;
        started = false;
        return wasStarted;
    }

    public void destroy() {
        stop();
        key = null;
        listener = null;
    }

    public Context getContext() {
        return context;
    }
}
