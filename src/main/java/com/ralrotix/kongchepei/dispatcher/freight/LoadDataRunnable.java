/*
 * Chooses what to load when run. With a logisticGroup on the activity it queries drivers;
 * otherwise it refreshes the freight views. Only one of the two paths runs.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

class LoadDataRunnable implements Runnable {
    
    DispatcherCreateWaybillActivity activity;
    
    LoadDataRunnable(DispatcherCreateWaybillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (activity.logisticGroup != null) {
            activity.queryDrivers();
        } else {
            activity.refreshFreightViews();
        }
    }
}
