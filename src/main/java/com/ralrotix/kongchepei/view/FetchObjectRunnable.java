/*
 * Re-fetches the object this screen shows. It reads the objectId and objectClass extras from the
 * launching intent and asks the object factory to load it while skipping its cache, with the
 * activity as the result receiver.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFObjectFactory;

class FetchObjectRunnable implements Runnable {
    
    final WayBillDetailActivity activity;

    FetchObjectRunnable(WayBillDetailActivity a) {
        activity = a;
    }

    public void run() {
        String objectId = activity.getIntent().getStringExtra("objectId");
        Class cls = (Class)activity.getIntent().getSerializableExtra("objectClass");
        JFObjectFactory.getInstance().fetchObjectIgnoreCache(cls, new String[] {
                objectId
        }, activity);
    }
}
