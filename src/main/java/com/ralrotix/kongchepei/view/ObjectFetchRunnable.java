/*
 * Asks the object factory to load the activity's objectClass by objectId without the cache, with
 * the activity as the listener for the result or failure.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFObjectFactory;

class ObjectFetchRunnable implements Runnable {
    final WayBillInsuranceActivity activity;

    ObjectFetchRunnable(WayBillInsuranceActivity waybillinsuranceactivity) {
        activity = waybillinsuranceactivity;
    }

    @Override
    public void run() {
        JFObjectFactory.getInstance().fetchObjectIgnoreCache(activity.objectClass, new String[]{activity.objectId}, activity);
    }
}
