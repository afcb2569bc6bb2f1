/*
 * Opens the tracking map for the current waybill. It passes the waybill's object id and the
 * interface class that the object factory maps from its implementation class.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.controller.JFObjectFactory;

class TrackingClickListener implements View.OnClickListener {
    final WayBillDetailActivity activity;

    TrackingClickListener(WayBillDetailActivity a) {
        activity = a;
    }

    public void onClick(View view) {
        String objectId = activity.wayBill.getObjectId();
        Intent intent = new Intent(activity, TrackingMapActivity.class);
        intent.putExtra("objectId", objectId);
        // The interface class is sent instead of the concrete class. These are the same objectId
        // and objectClass keys that FetchObjectRunnable reads back from an intent.
        intent.putExtra("objectClass", JFObjectFactory.getInstance().implToInterface(activity.wayBill.getClass()));
        activity.startActivity(intent);
    }
}
