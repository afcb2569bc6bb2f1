/*
 * Exit posted when the fetched bill is already insured: it releases the pending id, nulls
 * objectId, and finishes with RESULT_OK (-1), which also sets purchased.
 */
package com.ralrotix.kongchepei.view;

class ExitWithSuccessRunnable implements Runnable {
    final WayBillInsuranceActivity activity;

    ExitWithSuccessRunnable(WayBillInsuranceActivity waybillinsuranceactivity) {
        activity = waybillinsuranceactivity;
    }

    @Override
    public void run() {
        WayBillListActivity.removePendingObjectId(activity.objectId);
        activity.objectId = null;
        activity.finishWithResult(-1);
        activity.finish();
    }
}
