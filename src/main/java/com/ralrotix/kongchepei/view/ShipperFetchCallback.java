/*
 * Receives the shipper query for the detail screen. The first result is stored on the activity and
 * the view refresh is posted to the main handler; a failed query or an empty list closes the
 * screen.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFUserShipper;

import java.util.List;

class ShipperFetchCallback implements JFQueryResultListener {
    final ShipperDetailAcivity activity;
    
    ShipperFetchCallback(ShipperDetailAcivity act) {
        activity = act;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onQueryFailed(JFException e) {
        activity.finish();
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public void onQueryResult(List results) {
        if (results.size() > 0) {
            activity.shipper = (JFUserShipper) results.get(0);
            activity.mMainHandler.post(new ShipperRefreshRunnable(this));
        } else {
            activity.finish();
        }
    }
}
