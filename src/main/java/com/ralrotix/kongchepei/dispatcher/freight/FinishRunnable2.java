/*
 * Runnable that finishes DispatcherCreateWaybillActivity, the counterpart of
 * FinishActivityRunnable for the other activity.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

class FinishRunnable2 implements Runnable {
    
    DispatcherCreateWaybillActivity activity;
    
    FinishRunnable2(DispatcherCreateWaybillActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.finish();
    }
}
