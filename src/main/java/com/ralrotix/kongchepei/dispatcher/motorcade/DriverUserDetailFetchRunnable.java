/*
 * Fetches the driver detail screen's object from the server, bypassing any cache, using the id and
 * class the screen was started with.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import com.ralrotix.kongchepei.controller.JFObjectFactory;

class DriverUserDetailFetchRunnable implements Runnable {

    final DispatcherDriverUserDetailActivity activity;

    DriverUserDetailFetchRunnable(DispatcherDriverUserDetailActivity parent) {
        activity = parent;
    }

    @Override
    public void run() {
        // Both extras come from the starting intent, so the caller must supply an objectId string
        // and a serializable objectClass.
        String objectId = activity.getIntent().getStringExtra("objectId");
        Class objectClass =
                (Class) activity.getIntent().getSerializableExtra("objectClass");
        // The single id is wrapped in a one-element array, and the activity is passed as the
        // callback for the result.
        JFObjectFactory.getInstance().fetchObjectIgnoreCache(objectClass,
                new String[]{objectId}, activity);
    }

}
