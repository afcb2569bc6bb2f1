/*
 * Reads the "objectId" extra from the detail activity's intent and fetches that JFFreight,
 * bypassing the cache. The activity is the listener, so the outcome arrives in its onQueryResult
 * or onQueryFailed.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

import android.content.Intent;

import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.model.JFFreight;

class FetchFreightRunnable implements Runnable {
    final DispatcherFreightDetailActivity activity; 

	FetchFreightRunnable(DispatcherFreightDetailActivity contactDetailActivity) {
		activity = contactDetailActivity;
	}
	
	@Override
	public void run() {
		Intent i = activity.getIntent();
        String objectId = i.getStringExtra("objectId");
        // The single id is wrapped in a one-element array as the fetch expects.
        JFObjectFactory.getInstance().fetchObjectIgnoreCache(JFFreight.class, new String[]{objectId}, activity);
	}
}
