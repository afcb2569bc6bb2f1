/*
 * Finishes DispatcherCreateWaybillToDriverActivity when run, so closing can be posted to a
 * handler.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

class FinishActivityRunnable implements Runnable {
    
    DispatcherCreateWaybillToDriverActivity activity;
    
    FinishActivityRunnable(DispatcherCreateWaybillToDriverActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.finish();
    }
}
