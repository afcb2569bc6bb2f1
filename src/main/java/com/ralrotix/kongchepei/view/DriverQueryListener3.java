/*
 * Receives the result of a driver lookup and stores the returned object, cast to JFUserDriver, in
 * the activity's driverUser field, where DriverIdentityCheckListener reads it.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.model.JFUserDriver;

class DriverQueryListener3 implements JFGetResultListener {
    final WayBillDetailActivity activity;

    DriverQueryListener3(WayBillDetailActivity a) {
        activity = a;
    }

    public void setDriver(JFUserDriver driver) {
        activity.driverUser = driver;
    }

    /**
     * A failed query leaves driverUser unchanged, so the identity check box keeps showing nothing.
     */
    public void onQueryFailed(JFException exception) {
    }

    public void onQueryResult(Object object) {
        setDriver((JFUserDriver)object);
    }
}
