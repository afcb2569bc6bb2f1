/*
 * Requests the JFUserDriver whose id arrived in the activity's launch intent under "objectId", and
 * hands the activity itself to JFObjectFactory to receive the result. It uses fetchObject, not the
 * IgnoreCache variant that FreightFetchTask uses.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.content.Intent;

import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.model.JFUserDriver;

class FetchDriverTask implements Runnable {
    
    DispatcherCreateWaybillToDriverActivity activity;
    
    FetchDriverTask(DispatcherCreateWaybillToDriverActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        Intent intent = activity.getIntent();
        String objectId = intent.getStringExtra("objectId");
        JFObjectFactory.getInstance().fetchObject(JFUserDriver.class, new String[] { objectId }, activity);
    }
}
