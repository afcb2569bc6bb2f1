/*
 * Fills the activity's views first and only then calls cancelDialog, so the dialog stays up until
 * the views are filled.
 */
package com.ralrotix.kongchepei.dispatcher.freight;

class ReissueWaybillRunnable implements Runnable {
    
    DispatcherCreateWaybillToDriverActivity activity;
    
    ReissueWaybillRunnable(DispatcherCreateWaybillToDriverActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.fillViews();
        activity.cancelDialog();
    }
}
