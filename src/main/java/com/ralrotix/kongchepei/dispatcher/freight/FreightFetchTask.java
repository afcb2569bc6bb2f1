/*
 * Loads the JFFreight named by the "objectId" extra of the activity's launch intent, bypassing the
 * cache through fetchObjectIgnoreCache. The activity is handed to JFObjectFactory as the receiver
 * of the result.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.content.Intent;

import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.model.JFFreight;

class FreightFetchTask implements Runnable {
    
    DispatcherCreateWaybillActivity activity;
    
    FreightFetchTask(DispatcherCreateWaybillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        Intent intent = activity.getIntent();
        String objectId = intent.getStringExtra("objectId");
        JFObjectFactory.getInstance().fetchObjectIgnoreCache(JFFreight.class, new String[] { objectId }, activity);
    }
}
